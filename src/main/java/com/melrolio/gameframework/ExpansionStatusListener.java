/*
 * Callback that GameLifecycle invokes for each expansion status, with optional progress text.
 */
package com.melrolio.gameframework;

public interface ExpansionStatusListener
{
	/**
	 * data is the unzipped fraction as text (such as "0.5") with UNZIPING, else null.
	 */
	void onExpansionStatus( ExpansionStatus status, String data );
}
