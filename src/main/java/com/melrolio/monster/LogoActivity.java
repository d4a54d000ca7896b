package com.melrolio.monster;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.melrolio.base.BaseActivity;
import com.melrolio.base.DownloadStateListener;
import com.melrolio.framework.log.Logger;
import com.melrolio.gameframework.ExpansionStatus;
import com.melrolio.gameframework.ExpansionStatusListener;
import com.melrolio.gameframework.GameFramework;
import com.melrolio.gameframework.GameLifecycle;
import com.melrolio.util.Analytics;
import com.melrolio.xapk.google.DownloadProgressListener;
import com.melrolio.xapk.google.XAPKService;
import com.melrolio.xapk.google.XapkDownloader;

public class LogoActivity extends BaseActivity implements DownloadStateListener, ExpansionStatusListener, DownloadProgressListener
{

	private final int[] backgroundColors = new int[] { 0xFFFFFFFF };
	private final int[] logoImages = new int[] { R.drawable.melrolio_logo_720 };
	final long[] logoDurations = new long[] { 2000L };
	final static int LOGO_SHOW = 1000;
	int currentIndex = -1;
	private final int logoCount = logoImages.length;
	private Animation fadeInAnimation = createFadeAnimation( 0.0f, 1.0f, 2000 );
	private Animation fadeOutAnimation = createFadeAnimation( 1.0f, 0.0f, 2000 );
	private ImageView logoImage;
	View logoView;
	Handler handler;
	boolean downloadFinished;
	private Runnable hideRunnable;
	private TextView statusText, progressText;

	static
	{
		Logger.level = 0;
	}

	{
		fadeInAnimation.setAnimationListener( new FadeInListener( this ) );
		fadeOutAnimation.setAnimationListener( new FadeOutListener( this ) );
		logoImage = null;
		handler = new MessageHandler( this );
		hideRunnable = new HideTask( this );
	}

	private Animation createFadeAnimation( float fromAlpha, float toAlpha, long time )
	{
		Animation animation = new AlphaAnimation( fromAlpha, toAlpha );
		animation.setInterpolator( new LinearInterpolator() );
		animation.setDuration( time );
		animation.setRepeatCount( 0 );
		animation.setFillAfter( true );
		return animation;
	}

	final void showNextLogo()
	{
		currentIndex++;
		if ( currentIndex < logoCount )
		{
			logoImage.setImageResource( logoImages[currentIndex] );
			( (View) logoImage.getParent() ).setBackgroundColor( backgroundColors[currentIndex] );
			logoImage.startAnimation( fadeInAnimation );
		} else
			launchMonster();
	}
	
	private void updateProgress( int status, DownloadProgressInfo progressInfo )
	{
		if ( progressInfo != null )
		{
			statusText.setText( XapkDownloader.getStatusText( this, progressInfo ) );
			progressText.setText( XapkDownloader.getProgressText( this, progressInfo ) );
		} else
		{
			statusText.setText( XapkDownloader.getStateText( this, status ) );
			progressText.setText( "" );
		}
	}

	final void finishOrFadeOut()
	{
		if ( currentIndex == logoCount - 1 && !downloadFinished )
			handler.sendEmptyMessageDelayed( LOGO_SHOW, 1000 );
		else
			logoImage.startAnimation( fadeOutAnimation );
	}

	private void launchMonster()
	{
		finish();
		overridePendingTransition( 0, android.R.anim.fade_out );
		startActivity( new Intent( this, Monster.class ) );
	}

	@Override
	public void onDownloadStatus( int newState )
	{
		if ( handler != null )
			handler.removeCallbacks( hideRunnable );
		updateProgress( newState, null );
		// a completed download is checked and unpacked again
		if ( newState == IDownloaderClient.STATE_COMPLETED )
		{
			GameLifecycle.prepare( this, ReleaseConfig.downloadSource, 13, 40033727 );
		}
	}

	@Override
	public void onDownloadProgress( DownloadProgressInfo progressInfo )
	{
		updateProgress( IDownloaderClient.STATE_DOWNLOADING, progressInfo );
	}

	@Override
	public void onExpansionStatus( ExpansionStatus status, String data )
	{
		String statusString = "";
		switch ( status )
		{
		case SDCARD_UNMOUNTED:
			statusString = getString( R.string.haypixapk_unmount_sdcard );
			break;
		case UNZIPING:
			if ( !TextUtils.isEmpty( data ) )
			{
				statusString = getString( R.string.haypixapk_unzip, String.format( "%d%%", (int) ( Double.parseDouble( data ) * 100 ) ) );
			}
			break;
		case UNZIP_ERROR:
			statusString = getString( R.string.haypixapk_unzip_failed );
			break;
		case READY:
			handler.postDelayed( new MonsterPopupTask( this ), 1000 );
			break;
		case DOWNLOAD_FAILED:
			statusString = getString( R.string.haypixapk_download_failed );
			break;
		case REQUEST_DOWNLOAD:
			XapkDownloader.setExpansionInfo( 13, 40033727L );
			XapkDownloader.startDownload( this, this, XAPKService.class );
			handler.postDelayed( hideRunnable, 10000 );
			break;
		default:
			break;
		}
		statusText.setText( statusString );
		progressText.setText( "" );
	}

	@Override
	public void onBackPressed()
	{
		GameLifecycle.exit();
	}

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		if ( android.os.Build.VERSION.SDK_INT > 8 )
			setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE );
		GameFramework.init( getApplication() );
		Analytics.init( this, MonsterConfig.analyticsConfig );
		super.onCreate( savedInstanceState );
		setContentView( R.layout.main_logo );
		logoImage = findViewById( R.id.melrolioLogo );
		logoImage.setImageBitmap( null );
		( (View) logoImage.getParent() ).setBackgroundColor( backgroundColors[0] );
		logoView = findViewById( R.id.logoView );
		statusText = findViewById( R.id.statusText );
		progressText = findViewById( R.id.progressText );
		statusText.setText( "" );
		progressText.setText( "" );
		GameLifecycle.addListener( this );
		GameLifecycle.prepare( this, ReleaseConfig.downloadSource, 13, 40033727 );
	}

	@Override
	protected void onDestroy()
	{
		XapkDownloader.release( this );
		handler.removeCallbacks( hideRunnable );
		GameLifecycle.removeListener( this );
		handler.removeMessages( LOGO_SHOW );
		handler = null;
		super.onDestroy();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		XapkDownloader.connect( this );
		ActivityTracker.start( this );
	}

	@Override
	protected void onStop()
	{
		XapkDownloader.disconnect( this );
		ActivityTracker.stop( this );
		super.onStop();
	}

	@Override
	public void onWindowFocusChanged( boolean hasFocus )
	{
		super.onWindowFocusChanged( hasFocus );
		Analytics.onFocus( this );
		if ( currentIndex < 0 )
			showNextLogo();
	}

}
