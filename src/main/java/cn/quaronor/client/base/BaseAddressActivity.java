/*
 * Builds province, city and district lookup tables from the bundled area.json. initProvinceDatas
 * parses a JSON array of provinces, where each province has a cities array and each city holds a
 * districts array. It fills mProvinceDatas in file order, fills the three maps keyed by name, and
 * sets the current names from the first entries. All of these fields stay empty until it runs.
 */
package cn.quaronor.client.base;

import cn.quaronor.client.bean.AreaBean;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 省市区选择的基类：省市区数据随应用放在 assets/area.json 里，由 initProvinceDatas() 读入
 */
public abstract class BaseAddressActivity extends BaseActivity {

	/**
	 * 所有省的名字
	 */
	protected String[] mProvinceDatas;
	/**
	 * key - 省名，value - 该省的市
	 */
	protected Map<String, List<AreaBean>> mCitisDatasMap = new HashMap<String, List<AreaBean>>();
	/**
	 * key - 市名，value - 该市的区
	 */
	protected Map<String, List<AreaBean>> mDistrictDatasMap = new HashMap<String, List<AreaBean>>();
	/**
	 * key - 区名，value - 邮编
	 */
	protected Map<String, String> mZipcodeDatasMap = new HashMap<String, String>();

	/**
	 * 当前省的名称
	 */
	protected String mCurrentProviceName;
	/**
	 * 当前市的名称
	 */
	protected String mCurrentCityName;
	/**
	 * 当前区的名称
	 */
	protected String mCurrentDistrictName = "";
	/**
	 * 当前区的邮政编码
	 */
	protected String mCurrentZipCode = "";

	/**
	 * 读入省市区数据，当前的省市区设为第一个
	 */
	protected void initProvinceDatas() {
		Gson gson = new Gson();
		JsonArray provinces = gson.fromJson(readArea(), JsonArray.class);
		mProvinceDatas = new String[provinces.size()];
		for (int i = 0; i < provinces.size(); i++) {
			JsonObject provinceJson = provinces.get(i).getAsJsonObject();
			AreaBean province = gson.fromJson(provinceJson, AreaBean.class);
			mProvinceDatas[i] = province.getRname();
			List<AreaBean> cityList = new ArrayList<AreaBean>();
			for (JsonElement cityJson : provinceJson.getAsJsonArray("cities")) {
				AreaBean city = gson.fromJson(cityJson, AreaBean.class);
				cityList.add(city);
				List<AreaBean> districtList = new ArrayList<AreaBean>();
				for (JsonElement districtJson : cityJson.getAsJsonObject().getAsJsonArray("districts")) {
					AreaBean district = gson.fromJson(districtJson, AreaBean.class);
					districtList.add(district);
					// Keyed by district name only, so two districts with the same name share one
					// entry and the later one in the file wins. The same holds for city names in
					// mDistrictDatasMap.
					mZipcodeDatasMap.put(district.getRname(),
							districtJson.getAsJsonObject().get("zipcode").getAsString());
				}
				mDistrictDatasMap.put(city.getRname(), districtList);
			}
			mCitisDatasMap.put(province.getRname(), cityList);
		}
		// Needs at least one province with one city and one district. With an empty array, such as
		// the "[]" that readArea returns on a read error, mProvinceDatas[0] throws
		// ArrayIndexOutOfBoundsException.
		mCurrentProviceName = mProvinceDatas[0];
		mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName).get(0).getRname();
		mCurrentDistrictName = mDistrictDatasMap.get(mCurrentCityName).get(0).getRname();
		mCurrentZipCode = mZipcodeDatasMap.get(mCurrentDistrictName);
	}

	private String readArea() {
		try {
			InputStream input = getAssets().open("area.json");
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			// Reads in 1 KB chunks until read returns -1, then decodes all the bytes at once as
			// UTF-8, so a multibyte character split across chunks still decodes correctly.
			while ((len = input.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			input.close();
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return "[]";
		}
	}
}
