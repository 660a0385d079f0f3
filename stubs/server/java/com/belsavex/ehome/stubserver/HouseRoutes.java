package com.belsavex.ehome.stubserver;

/** Paths of house, life and service screens. */
final class HouseRoutes extends Routes {

	HouseRoutes(StubServer server) {
		super(server);
	}

	@Override
	void install() {
	}
}
