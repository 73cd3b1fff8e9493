package app.util;

/**
 * What Holder hands out.
 */
public interface Provider
{
}
