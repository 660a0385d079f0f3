package com.belsavex.ehome.stubserver;

/** Paths of the home tab and the screens it opens (issue: home). */
final class HomeRoutes extends Routes {

	HomeRoutes(StubServer server) {
		super(server);
	}

	@Override
	void install() {
	}
}
