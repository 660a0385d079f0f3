package com.belsavex.ehome.stubserver;

/** Paths of the old shell, other versions and the WeChat entries. */
final class OldShellRoutes extends Routes {

	OldShellRoutes(StubServer server) {
		super(server);
	}

	@Override
	void install() {
	}
}
