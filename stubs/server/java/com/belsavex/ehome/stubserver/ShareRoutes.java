package com.belsavex.ehome.stubserver;

/** Paths of community shares. */
final class ShareRoutes extends Routes {

	ShareRoutes(StubServer server) {
		super(server);
	}

	@Override
	void install() {
	}
}
