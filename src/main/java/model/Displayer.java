package model;

/**
 * What a danmaku renderer draws through.
 */
public interface Displayer {
}
