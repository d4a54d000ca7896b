/*
 * Caches typefaces loaded from asset files under alias names. getTypeface returns a cached one in
 * the requested style, or falls back to a system family of that name.
 */
package com.melrolio.util;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Typefaces loaded from assets, by name; other names are system families.
 */
public class FontLoader
{
	private static final Map<String, Typeface> typefaces = new HashMap<String, Typeface>();

	public static void load( Context context, String asset, String[] names )
	{
		Typeface typeface = Typeface.createFromAsset( context.getAssets(), asset );
		// All the names share one Typeface, and a name loaded again is replaced.
		for ( String name : names )
			typefaces.put( name, typeface );
	}

	public static Typeface getTypeface( Context context, String name, int style )
	{
		Typeface loaded = name == null ? null : typefaces.get( name );
		if ( loaded != null )
			return Typeface.create( loaded, style );
		// A null or unknown name goes to Typeface.create, which picks a system family.
		return Typeface.create( name, style );
	}
}
