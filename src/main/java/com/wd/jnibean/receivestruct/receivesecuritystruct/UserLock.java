/*
 * Holds one flag, false until setUserLock is called.
 */
package com.wd.jnibean.receivestruct.receivesecuritystruct;

/** Guest lock state. */
public class UserLock {
	private boolean userLock;

	public boolean isUserLock() {
		return userLock;
	}

	public void setUserLock(boolean userLock) {
		this.userLock = userLock;
	}
}
