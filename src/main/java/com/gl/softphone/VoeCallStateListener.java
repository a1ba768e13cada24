package com.gl.softphone;

public interface VoeCallStateListener {
	void voeCallState(int model, int state, String someThing);
}
