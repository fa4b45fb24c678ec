/*
 * Lifecycle contract the TTS views and adapters here follow: bind data, show, hide, release.
 */
package com.caltavex.nine.widget.common;

public interface TTSViewInterface {

	public void setInfo(Object info);
	
	public void onFirstDisplay();
	
	public void display();
	
	public void hide();

	public void destroy();
	
}
