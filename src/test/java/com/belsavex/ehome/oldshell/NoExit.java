package com.belsavex.ehome.oldshell;

import java.security.Permission;

/** Runs code that ends with System.exit, turning the exit into a SecurityException for the test. */
final class NoExit {

	private NoExit() {
	}

	/** @return the exception that stood for System.exit, or null when the code did not exit */
	@SuppressWarnings("removal")
	static SecurityException call(Runnable code) {
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkPermission(Permission perm, Object context) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("System.exit(" + status + ")");
			}
		});
		try {
			code.run();
			return null;
		} catch (SecurityException e) {
			return e;
		} finally {
			System.setSecurityManager(before);
		}
	}
}
