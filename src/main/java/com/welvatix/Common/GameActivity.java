/*
 * Activity whose constructor calls the base DelayStartUnit before onCreate, which only defers to
 * the base.
 */
package com.welvatix.Common;

import android.os.Bundle;

public class GameActivity extends com.welvatix.Common.ZalvetraEx {
	public GameActivity()
	{
		super.DelayStartUnit();
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
