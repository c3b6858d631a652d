/*
 * Response subclass bundling four independent lists: Banners, Middles, Currents, and
 * StoreShopsDetailRecommend under hotGoods. Each getter returns its field as stored, which is null
 * until the matching setter runs. Nothing ties the lists' sizes or order to one another.
 */
package cn.quaronor.client.res;

import cn.quaronor.client.bean.Banners;
import cn.quaronor.client.bean.Currents;
import cn.quaronor.client.bean.Middles;
import cn.quaronor.client.bean.StoreShopsDetailRecommend;

import java.util.List;

public class HomeDataList extends Response {

	private List<Banners> banners;
	private List<Middles> middles;
	private List<Currents> currents;
	/**
	 * Named hotGoods but typed as StoreShopsDetailRecommend, and read through getHotGoods.
	 */
	private List<StoreShopsDetailRecommend> hotGoods;

	public List<Banners> getBanners() {
		return banners;
	}

	public void setBanners(List<Banners> banners) {
		this.banners = banners;
	}

	public List<Middles> getMiddles() {
		return middles;
	}

	public void setMiddles(List<Middles> middles) {
		this.middles = middles;
	}

	public List<Currents> getCurrents() {
		return currents;
	}

	public void setCurrents(List<Currents> currents) {
		this.currents = currents;
	}

	public List<StoreShopsDetailRecommend> getHotGoods() {
		return hotGoods;
	}

	public void setHotGoods(List<StoreShopsDetailRecommend> hotGoods) {
		this.hotGoods = hotGoods;
	}

}
