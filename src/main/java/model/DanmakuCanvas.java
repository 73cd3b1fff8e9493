package model;

/**
 * The surface a danmaku renderer lays its items out on: size in px and the screen densities.
 */
public interface DanmakuCanvas {
    int getWidth();

    int getHeight();

    float getDensity();

    float getScaledDensity();
}
