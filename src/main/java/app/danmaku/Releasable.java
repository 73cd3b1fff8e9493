/*
 * A single release hook that DanmakuRenderer invokes from releaseResources before dropping its
 * reference.
 */
package app.danmaku;

public interface Releasable {
    void release();
}
