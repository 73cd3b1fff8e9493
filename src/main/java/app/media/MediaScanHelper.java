/*
 * Hands files or paths to the platform media scanner, one scan request per file, using the
 * application context with null MIME types and no callback.
 */
package app.media;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

public abstract class MediaScanHelper
{
	public static void scanFiles(Context ctx, File... files)
	{
        int length=files.length;
        for(int i=0;i<length;i++)
        	scanPaths(ctx,files[i].getAbsolutePath());
    }
	
    public static void scanPaths(Context ctx, String... paths)
    {
		MediaScannerConnection.scanFile(ctx.getApplicationContext(),paths,null,null);
    }
}
