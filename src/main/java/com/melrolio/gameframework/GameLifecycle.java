/*
 * Checks and unpacks the Play expansion (OBB) file for the game. prepare stores the screen and
 * checks storage and the OBB file. It then either reports a status at once or starts a background
 * thread that unzips into files/expansion. The unzip thread sends progress and the outcome through
 * post, which hops to the main looper before report calls every listener. prepare's own reports
 * run on the thread that called it. prepare must run before getExpansionDir or exit can use the
 * stored activity.
 */
package com.melrolio.gameframework;

import android.app.Activity;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Makes the expansion file ready for the game and reports each step to the listeners on the UI
 * thread.
 */
public class GameLifecycle
{
	/**
	 * A copy-on-write list, so report can iterate while a listener adds or removes listeners
	 * during its callback.
	 */
	private static final List<ExpansionStatusListener> listeners = new CopyOnWriteArrayList<ExpansionStatusListener>();
	private static final Handler handler = new Handler( Looper.getMainLooper() );
	private static Activity activity;

	public static void addListener( ExpansionStatusListener listener )
	{
		listeners.add( listener );
	}

	public static void removeListener( ExpansionStatusListener listener )
	{
		listeners.remove( listener );
	}

	/**
	 * Depends on prepare having set activity; before that the call throws NullPointerException.
	 */
	public static File getExpansionDir()
	{
		return new File( activity.getFilesDir(), "expansion" );
	}

	/**
	 * Checks main.<version>.<package>.obb in the OBB dir: missing asks for a download, another
	 * size failed, otherwise it is unzipped once into the expansion dir.
	 */
	public static void prepare( Activity screen, DownloadSource source, int version, long size )
	{
		// Stored first, because getExpansionDir in the lines below reads it.
		activity = screen;
		if ( !Environment.MEDIA_MOUNTED.equals( Environment.getExternalStorageState() ) )
		{
			report( ExpansionStatus.SDCARD_UNMOUNTED, null );
			return;
		}
		// Version 13 and package com.melrolio.monster give main.13.com.melrolio.monster.obb.
		File obb = new File( screen.getObbDir(), "main." + version + "." + screen.getPackageName() + ".obb" );
		// The marker records that this version was fully unpacked. A new version number means a
		// new marker, and so a fresh unzip.
		File marker = new File( getExpansionDir(), ".unzipped." + version );
		// Order matters: a missing file asks for a download, and a wrong length counts as a failed
		// download. Only a correct-size file that has a marker is READY without unzipping.
		if ( !obb.isFile() )
			report( ExpansionStatus.REQUEST_DOWNLOAD, null );
		else if ( obb.length() != size )
			report( ExpansionStatus.DOWNLOAD_FAILED, null );
		else if ( marker.isFile() )
			report( ExpansionStatus.READY, null );
		else
			new Thread( () -> unzip( obb, getExpansionDir(), marker ), "unzip" ).start();
	}

	private static void unzip( File obb, File dir, File marker )
	{
		try ( ZipFile zip = new ZipFile( obb ) )
		{
			// Progress counts entries, not bytes: with 4 entries the reports are 0.25, 0.5, 0.75
			// and 1.0.
			int total = zip.size();
			int done = 0;
			byte[] buffer = new byte[8192];
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while ( entries.hasMoreElements() )
			{
				ZipEntry entry = entries.nextElement();
				File target = new File( dir, entry.getName() );
				if ( entry.isDirectory() )
					target.mkdirs();
				else
				{
					// The parent is made for every file, because a file entry can come before its
					// directory entry.
					target.getParentFile().mkdirs();
					try ( InputStream in = zip.getInputStream( entry ); OutputStream out = new FileOutputStream( target ) )
					{
						// read returns -1 at end of stream, which ends the copy loop.
						for ( int n; ( n = in.read( buffer ) ) > 0; )
							out.write( buffer, 0, n );
					}
				}
				done++;
				post( ExpansionStatus.UNZIPING, String.valueOf( (double) done / total ) );
			}
			// The marker is written only after every entry succeeded, so an interrupted unzip runs
			// again on the next prepare.
			marker.createNewFile();
			post( ExpansionStatus.READY, null );
		} catch ( IOException e )
		{
			// Any IOException, from opening or from writing, stops the unzip without a marker and
			// reports UNZIP_ERROR.
			post( ExpansionStatus.UNZIP_ERROR, null );
		}
	}

	private static void post( final ExpansionStatus status, final String data )
	{
		// Hands the report to the main looper, so listeners run on the UI thread.
		handler.post( () -> report( status, data ) );
	}

	private static void report( ExpansionStatus status, String data )
	{
		for ( ExpansionStatusListener listener : listeners )
			listener.onExpansionStatus( status, data );
	}

	/**
	 * Finishes the screen that prepare was given and ends the process.
	 */
	public static void exit()
	{
		// activity is null if prepare never ran; in that case only the process is killed.
		if ( activity != null )
			activity.finish();
		Process.killProcess( Process.myPid() );
	}
}
