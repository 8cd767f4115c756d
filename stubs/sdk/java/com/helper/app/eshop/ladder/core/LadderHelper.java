package com.helper.app.eshop.ladder.core;

/**
 * Stand-in for the shop's ladder (tiered price) helper library, which no registry serves. The app only
 * creates one in EShopGoodsDetailActivity and calls nothing on it.
 */
public class LadderHelper {
}
