package org.cyrotix.usarunnershighmasterlite;

/**
 * Third help screen: HelpNextActivity's screen showing HelpThirdView; back finishes it, and next
 * opens HelpENDActivity.
 */
public class HelpThirdActivity extends HelpNextActivity
{
	@Override
	HelpView createView() {
		return new HelpThirdView(this);
	}
	
	@Override
	String nextPage() {
		return "org.cyrotix.usarunnershighmasterlite.HelpENDActivity";
	}
}
