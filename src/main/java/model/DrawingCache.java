package model;

/**
 * The danmaku items a renderer has built, kept for drawing.
 */
public interface DrawingCache {
}
