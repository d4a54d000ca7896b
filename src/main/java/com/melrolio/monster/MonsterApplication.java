package com.melrolio.monster;

import com.melrolio.base.BaseApplication;

public class MonsterApplication extends BaseApplication
{

	@Override
	public void onCreate()
	{
		super.onCreate();
		AppInitializer.init( this );
	}

}
