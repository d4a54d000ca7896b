package com.melrolio.monster;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.melrolio.base.BaseApplication;
import com.melrolio.base.ShutdownHelper;
import com.melrolio.billing.PurchaseManager;
import com.melrolio.framework.chat.ChatChannel;
import com.melrolio.framework.chat.ChatEventListener;
import com.melrolio.framework.chat.ChatMessage;
import com.melrolio.framework.chat.SessionManager;
import com.melrolio.framework.core.AppActivity;
import com.melrolio.framework.log.Logger;
import com.melrolio.framework.net.GameContext;
import com.melrolio.gameframework.DownloadSource;
import com.melrolio.gameframework.GameFramework;
import com.melrolio.gameframework.GameLifecycle;
import com.melrolio.monster.news.ChatMessageHandler;
import com.melrolio.monster.startup.StartupHelper;
import com.melrolio.monster.ui.AlertDialogs;
import com.melrolio.monster.ui.NoticeItem;
import com.melrolio.monster.ui.NoticeView;
import com.melrolio.news.NewsManager;
import com.melrolio.sns.SnsManager;
import com.melrolio.util.Analytics;
import com.melrolio.util.FeatureFlags;
import com.melrolio.util.FontLoader;
import com.melrolio.util.ResourceCopier;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Monster extends AppActivity implements ChatEventListener, ServerListener
{

	public static Monster instance;

	public Monster()
	{
		instance = this;
		PurchaseManager.setup( MonsterConfig.purchaseConfig );
	}

	Handler handler;
	private Runnable updateTask;
	public static GameFramework gameFramework;
	private static boolean initialized;
	private NoticeView noticePanel;
	private ArrayList popupStack;

	static
	{
		Logger.level = 0;
	}

	{
		handler = new Handler();
		updateTask = new PostTask( this );
		noticePanel = new NoticeView( this );
		popupStack = new ArrayList();
	}

	public static int dpToPixels( double dp )
	{
		return (int) ( instance.getResources().getDimensionPixelSize( R.dimen.x100 ) * dp + 50 ) / 100;
	}

	public final static AlertDialogs createAlert( String message )
	{
		return AlertDialogs.create( instance, instance.getString( R.string.haypitreasure ), message, null );
	}

	public static NoticeItem createNotice()
	{
		return new NoticeItem( instance.noticePanel );
	}

	public static void pushNotice()
	{
		NoticeItem item = createNotice();
		instance.popupStack.add( item );
		item.show();
	}

	public static void popNotice()
	{
		int count = instance.popupStack.size();
		if ( count == 0 )
			return;
		NoticeItem item = (NoticeItem) instance.popupStack.remove( count - 1 );
		item.hide();
	}

	final void showPendingNews()
	{
		if ( NewsManager.hasPendingNews() )
		{
			List news = NewsManager.getNewsList();
			if ( news.size() > 0 )
			{
				NewsManager.setPendingNews( false );
				NewsManager latest = (NewsManager) news.get( news.size() - 1 );
				news.clear();
				ChatMessageHandler.show( this, latest );
			}
		}
	}

	private void loadFonts()
	{
		FontLoader.load( this, "fonts/Cooper Black.ttf", new String[] { "Cooper Black" } );
	}

	@Override
	public void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		SnsManager.onActivityResult( requestCode, resultCode, data );
		if ( !PurchaseManager.getInstance().handleActivityResult( requestCode, resultCode, data ) )
			super.onActivityResult( requestCode, resultCode, data );
	}

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		Toast.makeText(this, "MOD By modsite.example ◕‿ ◕\n Visit Me For More Mods\n", 10).show();
		Toast.makeText(this, "MOD By modsite.example ◕‿ ◕\n Visit Me For More Mods\n", 10).show();
		Toast.makeText(this, "MOD By modsite.example ◕‿ ◕\n Visit Me For More Mods\n", 10).show();
		Toast.makeText(this, "MOD By modsite.example ◕‿ ◕\n Visit Me For More Mods\n", 10).show();
		Toast.makeText(this, "MOD By modsite.example ◕‿ ◕\n Visit Me For More Mods\n", 10).show();
		Toast.makeText(this, "MOD By modsite.example ◕‿ ◕\n Visit Me For More Mods\n", 10).show();
		if ( initialized )
		{
			super.onCreate( savedInstanceState );
			BaseApplication.onRecreate();
			return;
		}
		initialized = true;
		if ( android.os.Build.VERSION.SDK_INT > 8 )
			setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE );
		FeatureFlags.enabled = false;
		Analytics.init( this, MonsterConfig.analyticsConfig );
		StartupHelper.init();
		loadFonts();
		if ( gameFramework == null )
			gameFramework = new GameFramework();
		GameFramework.setCallback( new ChatCallback( this ) );
		GameLifecycle.prepare( this, ReleaseConfig.downloadSource, 13, 40033727 );
		if ( ReleaseConfig.downloadSource == DownloadSource.XAPK )
			ResourceCopier.setPath( GameLifecycle.getExpansionDir().getAbsolutePath() );
		super.onCreate( savedInstanceState );
		GameContext.deviceType = 2;
		GameContext.platform = 1001;
		GameContext.configured = true;
		FrameLayout gameLayer = (FrameLayout) findViewById( android.R.id.content ).getRootView();
		gameFramework.attach( this, gameLayer );
		GameFramework.init( getApplication() );
		gameFramework.setEventCallback( new EventCallback() );
		NewsManager.init( getApplication(), "MELROLIO_MONSTER", "com.melrolio.monster", "http://news.example/monster_android/news.php" );
		SnsManager.init( this );
		SessionManager.getInstance().addListener( this );
		GameFramework.startup();
		GameFramework.SNSSetInGame( false );
		GameFramework.SNSSetCanSelectServer( true );
	}

	@Override
	public void onDestroy()
	{
		PurchaseManager.getInstance().destroy();
		SessionManager.getInstance().removeListener( this );
		GameFramework.onDestroy();
		SnsManager.release( this );
		ShutdownHelper.shutdown();
		super.onDestroy();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		handler.removeCallbacks( updateTask );
		GameFramework.onPause();
		PurchaseManager.getInstance().pause();
		SessionManager.getInstance().pause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		handler.post( updateTask );
		GameFramework.onResume();
		PurchaseManager.getInstance().resume();
		SessionManager.getInstance().resume();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		ActivityTracker.start( this );
		GameFramework.onStart();
	}

	@Override
	protected void onStop()
	{
		ActivityTracker.stop( this );
		super.onStop();
		GameFramework.onStop();
	}

	@Override
	public void onChatConnected( ChatChannel channel, ArrayList session )
	{
	}

	@Override
	public void onChatMessages( ArrayList messages )
	{
		for ( int i = 0; i < messages.size(); i++ )
		{
			ChatMessage message = (ChatMessage) messages.get( i );
			JSONObject info = new JSONObject();
			try
			{
				info.put( "CHAT_TYPE", message.channel.ordinal() + 1 );
				info.put( "Myself", message.myself ? 1 : 0 );
				info.put( "User", message.user );
				info.put( "Data", message.data );
			} catch ( JSONException e )
			{
			}
			gameFramework.sendEvent( 2021, info );
		}
	}

	@Override
	public void onServerEvent( int cmdId, JSONObject info, JSONObject route )
	{
		switch ( cmdId )
		{
		case 1102:
			popNotice();
			break;
		case 1711:
		case 1706:
			PurchaseManager.getInstance().refresh( this );
			break;
		}
	}

	@Override
	public void onServerResponse( int cmdId, JSONObject response, JSONObject route )
	{
		switch ( cmdId )
		{
		case 1102:
			popNotice();
		default:
			createAlert( ActionHandler.getErrorMessage( response ) );
			break;
		case 1711:
		case 1706:
			ActionHandler.handlePurchaseFailure( this );
			break;
		}
	}
}
