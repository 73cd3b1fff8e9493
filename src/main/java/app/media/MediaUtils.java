package app.media;

import android.media.MediaMetadataRetriever;
import android.text.format.DateUtils;

import java.io.IOException;

public abstract class MediaUtils
{
	/**
	 * Format the specified duration in milliseconds with
	 * {@link DateUtils#formatElapsedTime(long)}.
	 * Durations shorter than one second are shown as one second.
	 * @param durationMs	Time delta in milliseconds
	 * @return				Formatted duration
	 */
	public static String formatDuration(long durationMs)
	{
		// Integer division truncates, so 2500 ms gives 2 s. Anything under 1000 ms gives 0 and is
		// raised to 1.
		long durationSec=durationMs/1000;
		if(durationSec==0)
			durationSec++;
		return(DateUtils.formatElapsedTime(durationSec));
	}
	
	/**
	 * Returns 0 if the file can't be read or has no parsable duration. A release failure is
	 * rethrown unchecked and replaces either result.
	 */
	public static long extractDuration(String filePath)
	{
		MediaMetadataRetriever mediaMetadataRetriever=null;
		try
		{
			try
			{
				mediaMetadataRetriever=new MediaMetadataRetriever();
				mediaMetadataRetriever.setDataSource(filePath);
				String durationStr=mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
				return(Long.parseLong(durationStr));
			}
			catch(Exception e)
			{
				return(0);
			}
		}
		finally
		{
			if(mediaMetadataRetriever!=null)
			{
				try
				{
					mediaMetadataRetriever.release();
				}
				catch(IOException e)
				{
					throw new RuntimeException(e);
				}
			}
		}
	}
}
