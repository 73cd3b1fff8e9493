// Part of the DanmakuFlameMaster stand-in (the library is not served): thrown when danmaku data can't be read.
package master.flame.danmaku.danmaku.loader;

public class IllegalDataException extends Exception {
    public IllegalDataException(String message, Throwable cause) {
        super(message, cause);
    }
}
