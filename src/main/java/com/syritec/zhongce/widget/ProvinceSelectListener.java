/*
 * Cascades a province selection. The name's index in provinces gives its id, and loadCities
 * refills cities and cityIds. The city wheel resets to index 0, and the areas of that first city
 * refill the area wheel, also at index 0. The province must have at least one city, or
 * cityIds.get(0) throws.
 */
package com.syritec.zhongce.widget;

class ProvinceSelectListener implements WheelSelectionListener {

	final CitySelectDialog cityPicker ;
	
	ProvinceSelectListener(CitySelectDialog cityPicker){
		this.cityPicker = cityPicker ;
	}
	
	@Override
	public void onItemSelected(int pos, String str) {
		cityPicker.cities.clear();  
        cityPicker.loadCities((String) cityPicker.provinceIds.get(this.cityPicker.provinces.indexOf(str)));  
          
        cityPicker.cityWheel.setData(cityPicker.cities);  
        cityPicker.cityWheel.setDefault(0);  
          
        cityPicker.loadAreas((String) this.cityPicker.cityIds.get(0));  
          
        cityPicker.areaWheel.setData(cityPicker.areas);  
        cityPicker.areaWheel.setDefault(0);
	}

	@Override
	public void onItemScrolled(int pos, String str) {
		
	}

}
