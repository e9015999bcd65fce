/*
 * Binds goods items into cards inflated from mall_ypm_goods_card_item.
 */
package com.dorronor.mall.adapter

import com.dorronor.waimai.R

class YpRecommendAdapter : YpGoodsAdapter(R.layout.mall_ypm_goods_card_item)
