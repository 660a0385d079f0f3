package com.belsavex.ehome.stubserver;

/** Paths of shops, store pages, product detail, cart and search. */
final class ShopRoutes extends Routes {

	ShopRoutes(StubServer server) {
		super(server);
	}

	@Override
	void install() {
	}
}
