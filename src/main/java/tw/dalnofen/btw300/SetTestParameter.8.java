package tw.dalnofen.btw300;
import android.app.Fragment;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class SetTestParameter extends Fragment{
	private WheelView wvRating;
	private WheelView wvSetCapacity;
	private WheelView wvBatteryType;
	private boolean IsPowerSportsType = false;
	private TextView tvSetCapacity;
	private int CurrentTestTypeTemp=0;
	private String sBatteryType;
	private int CurrentSetCapacityValue=0;
	/**
	 * -1 means no JIS battery has been picked; the capacity wheel then starts at its middle item.
	 */
	private int CurrentJISSetCapacity=-1;
	private int CapacityMinValue;
	private int CapacityMaxValue;
	/**
	 * Static, so the scale factor is shared by every instance of this fragment.
	 */
	private static double mAutoScalePCT_Width_Temp;
	// important caution : update the rating and capacity wheel.
    private void UpdateRatingWheelAndSetCapacityWheel(WheelView wh_Rating, WheelView wh_Capacity, 
    								String[] ratingStringArray, String[] ratingStringArray2,
    								ArrayList<ArrayList<String>> capacityArrayList, ArrayList<ArrayList<String>> powersportsCapacityArrayList,
    								int testTypeIndex, int ratingTypeIndex){
    	
        int iBatteryType=DecodeRatingType(testTypeIndex);
        String[] ratingStringArrayTemp = null;
        boolean isNeedToChangeRatingAndCapacityInfo = false;
        
        // In test type 0 the wheels are rebuilt only when the power-sports state flips. Battery
        // types 0 to 3 use the standard rating list and types 4 and 5 use the power-sports list.
        // In test type 3, battery types 0 and 1 always rebuild with the second list.
        if(CurrentTestTypeTemp == 0){
        	switch(iBatteryType){
			case 0:
				if(IsPowerSportsType){
					IsPowerSportsType = false;
					isNeedToChangeRatingAndCapacityInfo = true;
					ratingStringArrayTemp = ratingStringArray;
				}
				break;
			case 1:
				if(IsPowerSportsType){
					IsPowerSportsType = false;
					isNeedToChangeRatingAndCapacityInfo = true;
					ratingStringArrayTemp = ratingStringArray;
				}
				break;
			case 2:
				if(IsPowerSportsType){
					IsPowerSportsType = false;
					isNeedToChangeRatingAndCapacityInfo = true;
					ratingStringArrayTemp = ratingStringArray;
				}
				break;
			case 3:
				if(IsPowerSportsType){
					IsPowerSportsType = false;
					isNeedToChangeRatingAndCapacityInfo = true;
					ratingStringArrayTemp = ratingStringArray;
				}
				break;
			case 4:
				if(!IsPowerSportsType){
					IsPowerSportsType = true;
					isNeedToChangeRatingAndCapacityInfo = true;
					ratingStringArrayTemp = ratingStringArray2;
				}
				break;
			case 5:
				if(!IsPowerSportsType){
					IsPowerSportsType = true;
					isNeedToChangeRatingAndCapacityInfo = true;
					ratingStringArrayTemp = ratingStringArray2;
				}
				break;
			}
        }else if(CurrentTestTypeTemp == 3){
        	switch(iBatteryType){
				case 0:
					isNeedToChangeRatingAndCapacityInfo = true;
					ratingStringArrayTemp = ratingStringArray2;
					break;
				case 1:
					isNeedToChangeRatingAndCapacityInfo = true;
					ratingStringArrayTemp = ratingStringArray2;
					break;						
				}
        }
                    	
        if(isNeedToChangeRatingAndCapacityInfo){
        	// update the rating wheel
        	ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(getActivity(), ratingStringArrayTemp);
            // Text size is the base size times the width scale, truncated to an int.
            adapter.setTextSize((int) (Protocol.WHEEL_VIEW_TEXTSIZE * mAutoScalePCT_Width_Temp));
            wh_Rating.setViewAdapter(adapter);  
            
            int RatingType=DecodeRatingType(ratingTypeIndex);
            // JIS (5) is offered only by the standard list. When test type 0 switches lists, the
            // rating is moved to item 4 and the label is reset, so the capacity lookup below uses
            // rating 4.
            if(CurrentTestTypeTemp == 0 && RatingType == 5){
            	tvSetCapacity.setText(getActivity().getString(R.string.set_capacity));                 	
                wh_Rating.setCurrentItem(4);
                RatingType=DecodeRatingType(4);
            }
            
            // update the capacity wheel counts
            String[] capacityStringArray=null;
            int capacityMinSaved=CapacityMinValue;
            int capacityMaxSaved=CapacityMaxValue;
            
            // The lists are not in rating order: rating 0 reads list 1, rating 1 reads list 2, and
            // rating 2 reads list 0. Ratings 3 and 4 read lists 3 and 4.
            switch(RatingType){
		        	case 0: 
		        			if(IsPowerSportsType){
		        				capacityStringArray = new String[powersportsCapacityArrayList.get(1).size()];
		                    	capacityStringArray = powersportsCapacityArrayList.get(1).toArray(capacityStringArray);
		                    	CapacityMinValue = Protocol.PS_EN_MIN_CAPACITY_VALUE;
		                		CapacityMaxValue = Protocol.PS_EN_MAX_CAPACITY_VALUE;
		        			}else{
			                	capacityStringArray = new String[capacityArrayList.get(1).size()];
			                	capacityStringArray = capacityArrayList.get(1).toArray(capacityStringArray);	  
			                	CapacityMinValue = Protocol.EN_MIN_CAPACITY_VALUE;
			                	CapacityMaxValue = Protocol.EN_MAX_CAPACITY_VALUE;
		        			}
		                    break;
		        	case 1: 
		        			if(IsPowerSportsType){
		        				capacityStringArray = new String[powersportsCapacityArrayList.get(2).size()];
		                    	capacityStringArray = powersportsCapacityArrayList.get(2).toArray(capacityStringArray);
		                    	CapacityMinValue = Protocol.PS_DIN_MIN_CAPACITY_VALUE;
		        				CapacityMaxValue = Protocol.PS_DIN_MAX_CAPACITY_VALUE;
		        			}else{
		        				capacityStringArray = new String[capacityArrayList.get(2).size()];
		                    	capacityStringArray = capacityArrayList.get(2).toArray(capacityStringArray);
		                    	CapacityMinValue = Protocol.DIN_MIN_CAPACITY_VALUE;
		        				CapacityMaxValue = Protocol.DIN_MAX_CAPACITY_VALUE;
		        			}
		                    break;
		        	case 2: 
		        			if(IsPowerSportsType){
		        				capacityStringArray = new String[powersportsCapacityArrayList.get(0).size()];
		                    	capacityStringArray = powersportsCapacityArrayList.get(0).toArray(capacityStringArray);
		                    	CapacityMinValue = Protocol.PS_SAE_MIN_CAPACITY_VALUE;
		                		CapacityMaxValue = Protocol.PS_SAE_MAX_CAPACITY_VALUE;
		        			}else{
		        				capacityStringArray = new String[capacityArrayList.get(0).size()];
		                    	capacityStringArray = capacityArrayList.get(0).toArray(capacityStringArray);
		                    	CapacityMinValue = Protocol.SAE_MIN_CAPACITY_VALUE;
		                		CapacityMaxValue = Protocol.SAE_MAX_CAPACITY_VALUE;
		        			}
		                    break;
		        	case 3: 
		        			if(IsPowerSportsType){
		        				capacityStringArray = new String[powersportsCapacityArrayList.get(3).size()];
		                    	capacityStringArray = powersportsCapacityArrayList.get(3).toArray(capacityStringArray);
		                    	CapacityMinValue = Protocol.PS_IEC_MIN_CAPACITY_VALUE;
		                		CapacityMaxValue = Protocol.PS_IEC_MAX_CAPACITY_VALUE;
		        			}else{
		        				capacityStringArray = new String[capacityArrayList.get(3).size()];
		                    	capacityStringArray = capacityArrayList.get(3).toArray(capacityStringArray);
		                    	CapacityMinValue = Protocol.IEC_MIN_CAPACITY_VALUE;
		                		CapacityMaxValue = Protocol.IEC_MAX_CAPACITY_VALUE;
		        			}
		                    break;
		        	case 4: 
		        			if(IsPowerSportsType){
		        				capacityStringArray = new String[powersportsCapacityArrayList.get(4).size()];
		                    	capacityStringArray = powersportsCapacityArrayList.get(4).toArray(capacityStringArray);
		                    	CapacityMinValue = Protocol.PS_CA_MCA_MIN_CAPACITY_VALUE;
		                		CapacityMaxValue = Protocol.PS_CA_MCA_MAX_CAPACITY_VALUE;
		        			}else{
		        				capacityStringArray = new String[capacityArrayList.get(4).size()];
		                    	capacityStringArray = capacityArrayList.get(4).toArray(capacityStringArray);
		                    	CapacityMinValue = Protocol.CA_MCA_MIN_CAPACITY_VALUE;
		                		CapacityMaxValue = Protocol.CA_MCA_MAX_CAPACITY_VALUE;
		        			}
		                    break;
		        	case 5: 
		        			if(!IsPowerSportsType ){
		        				// The JIS list depends on the battery type: type 0 reads list 5
		        				// and type 1 reads list 6. For JIS no min/max is set, so the
		        				// previous bounds stay in force.
		        				switch(iBatteryType){
				        			case 0:
				                        capacityStringArray = new String[capacityArrayList.get(5).size()];
				                        capacityStringArray = capacityArrayList.get(5).toArray(capacityStringArray);
				                        break;
				                    case 1:
				                        capacityStringArray = new String[capacityArrayList.get(6).size()];
				                        capacityStringArray = capacityArrayList.get(6).toArray(capacityStringArray);
				                        break;
		        				}
		        			}
		                    break;
		            default:
		            		break;
            }

            ArrayWheelAdapter<String> adapter2 = new ArrayWheelAdapter<String>(getActivity(), capacityStringArray);
            adapter2.setTextSize((int) (Protocol.WHEEL_VIEW_TEXTSIZE * mAutoScalePCT_Width_Temp));
            wh_Capacity.setViewAdapter(adapter2);
            
            // The stored capacity is clamped into the new rating's range. Below the minimum, the
            // first item is selected and the value becomes the minimum; above the maximum, the
            // last item is selected and the value becomes the maximum.
            if(CurrentSetCapacityValue < CapacityMinValue) {
				wh_Capacity.setCurrentItem(0);
				CurrentSetCapacityValue = CapacityMinValue;
			}else if (CurrentSetCapacityValue > CapacityMaxValue) {
				wh_Capacity.setCurrentItem(capacityStringArray.length-1);
				CurrentSetCapacityValue = CapacityMaxValue;
			}else{ 				
				// The capacity wheel lists values from the minimum upward in steps of 5 (see
				// SetCapacityContent), so the index is the offset divided by 5. For example, a
				// minimum of 100 and a value of 235 give (235 - 100) / 5 = 27, the item "235". A
				// value off the grid rounds down: 237 also selects 27.
				wh_Capacity.setCurrentItem((CurrentSetCapacityValue - CapacityMinValue)/5);
			}
        }
    }
	
    // important caution : update  capacity wheel items.
    private void updateCapacity(WheelView wh_Rating, WheelView wh_Capacity, String[] ratingStringArray, String[] powersportsRatingStringArray,
    							ArrayList<ArrayList<String>> BT_CapacityArrayList, ArrayList<ArrayList<String>> SST_CapacityArrayList,
    							ArrayList<ArrayList<String>> powersportsCapacityArrayList,
    							int ratingTypeIndex, int iTestTypeIndex){    
        // Any exception, such as an out-of-range list index, ends the update silently. Adapters
        // already set by then stay in place.
        try{
        	// update the rating wheel
        	String[] ratingStringArrayTemp;
        	if(iTestTypeIndex == 0){
        		if(!IsPowerSportsType)
        			ratingStringArrayTemp = ratingStringArray;
        		else
        			ratingStringArrayTemp = powersportsRatingStringArray;
        	}else{
        		ratingStringArrayTemp = powersportsRatingStringArray;
        	}
        		
        	
        	ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(getActivity(), ratingStringArrayTemp);
            adapter.setTextSize((int) (Protocol.WHEEL_VIEW_TEXTSIZE * mAutoScalePCT_Width_Temp));
            wh_Rating.setViewAdapter(adapter);  
            
            int RatingType=DecodeRatingType(ratingTypeIndex);
            if(RatingType == 5){
            	// by jis battery will display "select JIS battery" for set capacity wheel 
            	tvSetCapacity.setText(getActivity().getString(R.string.select_jis_battery));
            }else{
            	// The label is reset only if it currently shows the JIS text, so no other text is
            	// overwritten.
            	if(tvSetCapacity.getText().equals(getActivity().getString(R.string.select_jis_battery))){
            		tvSetCapacity.setText(getActivity().getString(R.string.set_capacity));
            	}
            }
        	
            // update the capacity wheel counts
            String[] capacityStringArray=null;
            int capacityMinSaved=CapacityMinValue;
            int capacityMaxSaved=CapacityMaxValue;
            
            // The power-sports list keeps the 1, 2, 0, 3, 4 order for ratings 0 to 4, while
            // BT_CapacityArrayList is indexed by rating directly.
            switch(RatingType){
	        	case 0: 
	        			if(IsPowerSportsType){
	        				capacityStringArray = new String[powersportsCapacityArrayList.get(1).size()];
	                    	capacityStringArray = powersportsCapacityArrayList.get(1).toArray(capacityStringArray);
	                    	CapacityMinValue = Protocol.PS_EN_MIN_CAPACITY_VALUE;
	                		CapacityMaxValue = Protocol.PS_EN_MAX_CAPACITY_VALUE;
	        			}else{
		                	capacityStringArray = new String[BT_CapacityArrayList.get(0).size()];
		                	capacityStringArray = BT_CapacityArrayList.get(0).toArray(capacityStringArray);	  
		                	CapacityMinValue = Protocol.EN_MIN_CAPACITY_VALUE;
		                	CapacityMaxValue = Protocol.EN_MAX_CAPACITY_VALUE;
	        			}
	                    break;
	        	case 1: 
	        			if(IsPowerSportsType){
	        				capacityStringArray = new String[powersportsCapacityArrayList.get(2).size()];
	                    	capacityStringArray = powersportsCapacityArrayList.get(2).toArray(capacityStringArray);
	                    	CapacityMinValue = Protocol.PS_DIN_MIN_CAPACITY_VALUE;
	        				CapacityMaxValue = Protocol.PS_DIN_MAX_CAPACITY_VALUE;
	        			}else{
	        				capacityStringArray = new String[BT_CapacityArrayList.get(1).size()];
	                    	capacityStringArray = BT_CapacityArrayList.get(1).toArray(capacityStringArray);
	                    	CapacityMinValue = Protocol.DIN_MIN_CAPACITY_VALUE;
	        				CapacityMaxValue = Protocol.DIN_MAX_CAPACITY_VALUE;
	        			}
	                    break;
	        	case 2: 
	        			if(IsPowerSportsType){
	        				capacityStringArray = new String[powersportsCapacityArrayList.get(0).size()];
	                    	capacityStringArray = powersportsCapacityArrayList.get(0).toArray(capacityStringArray);
	                    	CapacityMinValue = Protocol.PS_SAE_MIN_CAPACITY_VALUE;
	                		CapacityMaxValue = Protocol.PS_SAE_MAX_CAPACITY_VALUE;
	        			}else{
	        				capacityStringArray = new String[BT_CapacityArrayList.get(2).size()];
	                    	capacityStringArray = BT_CapacityArrayList.get(2).toArray(capacityStringArray);
	                    	CapacityMinValue = Protocol.SAE_MIN_CAPACITY_VALUE;
	                		CapacityMaxValue = Protocol.SAE_MAX_CAPACITY_VALUE;
	        			}
	                    break;
	        	case 3: 
	        			if(IsPowerSportsType){
	        				capacityStringArray = new String[powersportsCapacityArrayList.get(3).size()];
	                    	capacityStringArray = powersportsCapacityArrayList.get(3).toArray(capacityStringArray);
	                    	CapacityMinValue = Protocol.PS_IEC_MIN_CAPACITY_VALUE;
	                		CapacityMaxValue = Protocol.PS_IEC_MAX_CAPACITY_VALUE;
	        			}else{
	        				capacityStringArray = new String[BT_CapacityArrayList.get(3).size()];
	                    	capacityStringArray = BT_CapacityArrayList.get(3).toArray(capacityStringArray);
	                    	CapacityMinValue = Protocol.IEC_MIN_CAPACITY_VALUE;
	                		CapacityMaxValue = Protocol.IEC_MAX_CAPACITY_VALUE;
	        			}
	                    break;
	        	case 4: 
	        			if(IsPowerSportsType){
	        				capacityStringArray = new String[powersportsCapacityArrayList.get(4).size()];
	                    	capacityStringArray = powersportsCapacityArrayList.get(4).toArray(capacityStringArray);
	                    	CapacityMinValue = Protocol.PS_CA_MCA_MIN_CAPACITY_VALUE;
	                		CapacityMaxValue = Protocol.PS_CA_MCA_MAX_CAPACITY_VALUE;
	        			}else{
	        				capacityStringArray = new String[BT_CapacityArrayList.get(4).size()];
	                    	capacityStringArray = BT_CapacityArrayList.get(4).toArray(capacityStringArray);
	                    	CapacityMinValue = Protocol.CA_MCA_MIN_CAPACITY_VALUE;
	                		CapacityMaxValue = Protocol.CA_MCA_MAX_CAPACITY_VALUE;
	        			}
	                    break;
	        	case 5: 
	        			if(iTestTypeIndex == 0){
	        				capacityStringArray = new String[BT_CapacityArrayList.get(5).size()];
	                        capacityStringArray = BT_CapacityArrayList.get(5).toArray(capacityStringArray);
	        			}else{
	        				// For SST the JIS list follows the battery type wheel: position 0
	        				// reads list 5 and position 1 reads list 6. Any other position leaves
	        				// the array null.
	        				switch(wvBatteryType.getCurrentItem()){
	        					case 0:
			                        capacityStringArray = new String[SST_CapacityArrayList.get(5).size()];
			                        capacityStringArray = SST_CapacityArrayList.get(5).toArray(capacityStringArray);
			                        break;
			                    case 1:
			                        capacityStringArray = new String[SST_CapacityArrayList.get(6).size()];
			                        capacityStringArray = SST_CapacityArrayList.get(6).toArray(capacityStringArray);
			                        break;
	        				}
	        			}
	        			
	        			break;
	            default:
	            		break;
            }

            ArrayWheelAdapter<String> adapter2 = new ArrayWheelAdapter<String>(getActivity(), capacityStringArray);
            adapter2.setTextSize((int) (Protocol.WHEEL_VIEW_TEXTSIZE * mAutoScalePCT_Width_Temp));
            wh_Capacity.setViewAdapter(adapter2);
            
            // The stored capacity is clamped into the new range before selecting. Out-of-range
            // values are replaced by the nearest bound, so the value always matches the selected
            // item.
            if(CurrentSetCapacityValue < CapacityMinValue) {
				wh_Capacity.setCurrentItem(0);
				CurrentSetCapacityValue = CapacityMinValue;
			}else if (CurrentSetCapacityValue > CapacityMaxValue) {
				wh_Capacity.setCurrentItem(capacityStringArray.length-1);
				CurrentSetCapacityValue = CapacityMaxValue;
			}else{ 				
				// The index is the offset from the minimum divided by 5, matching the step of
				// SetCapacityContent. For example, min 100 and value 235 give item 27.
				wh_Capacity.setCurrentItem((CurrentSetCapacityValue - CapacityMinValue)/5);
			}
            
            // For JIS the capacity wheel holds a battery list rather than numbers, so the numeric
            // index set above is replaced. Either the saved JIS pick is restored, or the middle
            // item is chosen: 11 entries give index 5.
            if(RatingType == 5){
            	if(CurrentJISSetCapacity == -1){
            		wh_Capacity.setCurrentItem(capacityStringArray.length / 2);
            		
            	}else{
            		wh_Capacity.setCurrentItem(CurrentJISSetCapacity);
            	}
    		}
        }catch (Exception e){        
        }
    }
    
    //update EV battery model
    private void updateEVBatteryModel(WheelView wh_EV_BatteryModel, ArrayList<ArrayList<String>> battery_model_list, int index){    
        try{                	
        	// An index outside the model list throws and is swallowed, so the wheel keeps its
        	// previous adapter. On success the selection always resets to the first model.
        	String[] battery_model_string_array= new String[battery_model_list.get(index).size()];
        	battery_model_string_array = battery_model_list.get(index).toArray(battery_model_string_array);
        	ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(getActivity(), battery_model_string_array);
        	adapter.setTextSize((int) (Protocol.WHEEL_VIEW_TEXTSIZE * mAutoScalePCT_Width_Temp));
        	wh_EV_BatteryModel.setViewAdapter(adapter);           	
        	wh_EV_BatteryModel.setCurrentItem(0);
        
        }catch (Exception e){        
        }
    }
    
    // set capacity display on wheelview, in steps of 5
	private ArrayList<String> SetCapacityContent(ArrayList<String> StringArray, int MaxValue, int MinValue){
		// Both bounds are inclusive: min 100 and max 120 add 100, 105, 110, 115, 120. If max is
		// less than min, nothing is added. The values are appended to the given list, which is
		// returned.
		for(int k=MinValue; k<=MaxValue; k=k+5){			
			StringArray.add(String.valueOf(k));						
		}
		return StringArray;
    }
	
	private void setWheelLeftMargin(WheelView hv, int dp){
		int dpValue = dp;    
		float d = getActivity().getResources().getDisplayMetrics().density;    
		// Converts dp to pixels and truncates: 10 dp at density 2.0 gives 20 px.
		int margin = (int)(dpValue * d);
		// The wheel's layout params must be MarginLayoutParams or this cast throws. Only the left
		// margin is set; the others become 0.
		ViewGroup.MarginLayoutParams params=(ViewGroup.MarginLayoutParams)hv.getLayoutParams();
		params.setMargins(margin, 0, 0, 0);
		hv.setLayoutParams(params);
	}
    
	private ArrayList<ArrayList<String>> EV_BateryList;
    private String getGCB_BatteryModelNum(){
    	int CapacityCurrentItemTemp = wvSetCapacity.getCurrentItem();
    	// The capacity wheel may have more items than the EV list for the current rating, so the
    	// index is clamped to the last model.
    	if(CapacityCurrentItemTemp >= EV_BateryList.get(wvRating.getCurrentItem()).size()){
    		CapacityCurrentItemTemp = EV_BateryList.get(wvRating.getCurrentItem()).size() - 1;
    	}
		return EV_BateryList.get(wvRating.getCurrentItem()).get(CapacityCurrentItemTemp).toString();
	}
}
