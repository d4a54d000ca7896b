/*
 * A plain Activity subclass that adds no behaviour of its own.
 */
package com.melrolio.base;

import android.app.Activity;

public class BaseActivity extends Activity
{
}
