/*
 * Binds goods items into rows inflated from mall_ypm_goods_row_item.
 */
package com.dorronor.mall.adapter

import com.dorronor.waimai.R

class YpGroupBuyAdapter : YpGoodsAdapter(R.layout.mall_ypm_goods_row_item)
