/*
 * Callback that receives UI action events.
 */
package com.qy.entity;

public interface UIListener {
	
	void actionPerformed(UIActionEvent actionEvent);

}
