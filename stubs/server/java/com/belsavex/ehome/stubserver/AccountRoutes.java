package com.belsavex.ehome.stubserver;

/** Paths of login, registration, the mine tab, profile, settings, addresses, points, red packets. */
final class AccountRoutes extends Routes {

	AccountRoutes(StubServer server) {
		super(server);
	}

	@Override
	void install() {
	}
}
