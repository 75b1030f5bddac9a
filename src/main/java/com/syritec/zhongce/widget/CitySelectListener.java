/*
 * Refills the area wheel when the city wheel selects a city. The name's index in cities gives its
 * id in cityIds, loadAreas rebuilds areas, and the area wheel resets to index 0.
 */
package com.syritec.zhongce.widget;

class CitySelectListener implements WheelSelectionListener {

	final CitySelectDialog cityPicker ;
	
	CitySelectListener(CitySelectDialog cityPicker){
		this.cityPicker = cityPicker ;
	}
	
	@Override
	public void onItemSelected(int pos, String str) {
		cityPicker.areas.clear();  
        cityPicker.loadAreas((String) cityPicker.cityIds.get(cityPicker.cities.indexOf(str)));  
        cityPicker.areaWheel.setData(cityPicker.areas);  
        cityPicker.areaWheel.setDefault(0);
	}

	@Override
	public void onItemScrolled(int pos, String str) {
		
	}

}
