package com.belsavex.ehome.stubserver;

/** Paths of checkout, payment and orders. */
final class OrderRoutes extends Routes {

	OrderRoutes(StubServer server) {
		super(server);
	}

	@Override
	void install() {
	}
}
