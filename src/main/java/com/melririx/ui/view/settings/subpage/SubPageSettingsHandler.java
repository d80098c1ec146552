/*
 * Settings handler for a sub-page: it passes null to the CustomSettingHandler constructor and
 * returns the header text it was given at construction.
 */
package com.melririx.ui.view.settings.subpage;

import com.melririx.ui.view.settings.CustomSettingHandler;

public abstract class SubPageSettingsHandler extends CustomSettingHandler
	{
		
		private String headerText;
		
		public SubPageSettingsHandler(String headerText)
			{
				super(null);
				this.headerText = headerText;
			}
		
		@Override
		public String getHeaderText()
			{
				return headerText;
			}
				
	}
