package tw.dalnofen.btw300;

import android.app.Fragment;

import java.util.ArrayList;
import kankan.wheel.widget.WheelView;

/**
 * Turns the wheel selections into seven-byte parameter packets ending in Protocol.endSignal.
 */
public class SetTestParameter extends Fragment {
	private ArrayList<String> EN_RANGE, DIN_RANGE , SAE_RANGE , IEC_RANGE, CA_MCA_RANGE;
	private int CurrentTestTypeTemp=0 , inputCapacityValue=0;  // StartStopTest or BatteryTest
	private WheelView wvBatteryType, wvRating , wvSetCapacity;
    private byte CCA_Value_thousands,CCA_Value_hundreds,CCA_Value_tens,CCA_Value_ones;
	private String Rating;
	private byte TestType , BatteryTypeAndRating=0, End;


	/**
	 * Builds the battery-test or start-stop packet from the wheel positions. As side effects it
	 * updates the TestType, BatteryTypeAndRating, Rating and inputCapacityValue fields.
	 */
	private byte[] setBatteryTest_StartStopTest_TransData() {

		int TestTypeTemp;       //Test type: Battery test,Start stop test
		int RatingTemp;

		boolean Is_JIS_BatteryType=false;

			// Rating starts as the rating wheel index. The JIS branches overwrite it with 2 (SAE)
			// or 1 (DIN) so that it matches the code actually sent.
			Rating = String.valueOf(DecodeRatingType(wvRating.getCurrentItem()));
			TestTypeTemp = DecodeTestType(CurrentTestTypeTemp);
			RatingTemp = DecodeRatingType(wvRating.getCurrentItem());

			// A DecodeTestType result of 0 selects the battery test, and every other value builds
			// a start-stop test.
			if(TestTypeTemp==0){   //Battery Test

				TestType = Protocol.TestType_BatteryTest;

				int BatteryTypeTemp = DecodeBatteryType(wvBatteryType.getCurrentItem());

					// A battery type or rating index that no case below matches leaves
					// BatteryTypeAndRating at its previous value, because it is a field.
					switch(BatteryTypeTemp){
					case 0:{        //AGM_S
						switch(RatingTemp){
						case 0: {//EN
							BatteryTypeAndRating=Protocol.type_rating_AGM_S_EN;
							break;
						}
						case 1: {//DIN
							BatteryTypeAndRating=Protocol.type_rating_AGM_S_DIN;
							break;
						}
						case 2: {//SAE
							BatteryTypeAndRating=Protocol.type_rating_AGM_S_SAE;
							break;
						}
						case 3: {//IEC
							BatteryTypeAndRating=Protocol.type_rating_AGM_S_IEC;
							break;
						}
						case 4: {//CA/MCA
							BatteryTypeAndRating=Protocol.type_rating_AGM_S_CA;
							break;
						}
						case 5: {//JIS-26BANS
							Is_JIS_BatteryType = true;
							int i_JIS_ModelNumTemp = wvSetCapacity.getCurrentItem();
							// A stale wheel position past the end of the list is clamped to the
							// last entry. The list must not be empty.
							if(i_JIS_ModelNumTemp >= Protocol.JIS_BatteryTest_List.length){
							    i_JIS_ModelNumTemp = (Protocol.JIS_BatteryTest_List.length)-1;
							}
							// Here the whole column 1 text must parse as an integer, and a JIS
							// capacity is always sent under an SAE code.
							inputCapacityValue = Integer.valueOf(Protocol.JIS_BatteryTest_List[i_JIS_ModelNumTemp][1]);
							Rating = String.valueOf(2);
							BatteryTypeAndRating = Protocol.type_rating_AGM_S_SAE;
							break;
						}
						}
						break;
					}
					case 1:{        //Flooded
						switch(RatingTemp){
						case 0: {//EN
							BatteryTypeAndRating=Protocol.type_rating_Flooded_EN;
							break;
						}
						case 1: {//DIN
							BatteryTypeAndRating=Protocol.type_rating_Flooded_DIN;
							break;
						}
						case 2: {//SAE
							BatteryTypeAndRating=Protocol.type_rating_Flooded_SAE;
							break;
						}
						case 3: {//IEC
							BatteryTypeAndRating=Protocol.type_rating_Flooded_IEC;
							break;
						}
						case 4: {//CA/MCA
							BatteryTypeAndRating=Protocol.type_rating_Flooded_CA;
							break;
						}
						case 5: {//JIS-26BANS
							Is_JIS_BatteryType = true;
							int i_JIS_ModelNumTemp = wvSetCapacity.getCurrentItem();
							if(i_JIS_ModelNumTemp >= Protocol.JIS_BatteryTest_List.length){
							    i_JIS_ModelNumTemp=(Protocol.JIS_BatteryTest_List.length)-1;
							}
							inputCapacityValue=Integer.valueOf(Protocol.JIS_BatteryTest_List[i_JIS_ModelNumTemp][1]);
							Rating = String.valueOf(2);
							BatteryTypeAndRating=Protocol.type_rating_Flooded_SAE;
							break;
						}
						}
						break;
					}
					case 2:{//AGM_F
						switch(RatingTemp){
						case 0: {//EN
							BatteryTypeAndRating=Protocol.type_rating_AGM_F_EN;
							break;
						}
						case 1: {//DIN
							BatteryTypeAndRating=Protocol.type_rating_AGM_F_DIN;
							break;
						}
						case 2: {//SAE
							BatteryTypeAndRating=Protocol.type_rating_AGM_F_SAE;
							break;
						}
						case 3: {//IEC
							BatteryTypeAndRating=Protocol.type_rating_AGM_F_IEC;
							break;
						}
						case 4: {//CA/MCA
							BatteryTypeAndRating=Protocol.type_rating_AGM_F_CA;
							break;
						}
						case 5: {//JIS-26BANS
							Is_JIS_BatteryType = true;
							int i_JIS_ModelNumTemp = wvSetCapacity.getCurrentItem();
							if(i_JIS_ModelNumTemp >= Protocol.JIS_BatteryTest_List.length){
							    i_JIS_ModelNumTemp = (Protocol.JIS_BatteryTest_List.length)-1;
							}
							inputCapacityValue = Integer.valueOf(Protocol.JIS_BatteryTest_List[i_JIS_ModelNumTemp][1]);
							Rating = String.valueOf(2);
							BatteryTypeAndRating=Protocol.type_rating_AGM_F_SAE;
							break;
						}
						}
						break;
					}
					case 3:{    //VRLA
						switch(RatingTemp){
						case 0: {//EN
							BatteryTypeAndRating=Protocol.type_rating_VRLA_EN;
							break;
						}
						case 1: {//DIN
							BatteryTypeAndRating=Protocol.type_rating_VRLA_DIN;
							break;
						}
						case 2: {//SAE
							BatteryTypeAndRating=Protocol.type_rating_VRLA_SAE;
							break;
						}
						case 3: {//IEC
							BatteryTypeAndRating=Protocol.type_rating_VRLA_IEC;
							break;
						}
						case 4: {//CA/MCA
							BatteryTypeAndRating=Protocol.type_rating_VRLA_CA;
							break;
						}
						case 5: {//JIS-26BANS
							Is_JIS_BatteryType = true;
							int i_JIS_ModelNumTemp = wvSetCapacity.getCurrentItem();
							if(i_JIS_ModelNumTemp >= Protocol.JIS_BatteryTest_List.length){
							    i_JIS_ModelNumTemp = (Protocol.JIS_BatteryTest_List.length)-1;
							}
							inputCapacityValue = Integer.valueOf(Protocol.JIS_BatteryTest_List[i_JIS_ModelNumTemp][1]);
							Rating = String.valueOf(2);
							BatteryTypeAndRating=Protocol.type_rating_VRLA_SAE;
							break;
						}
						}
						break;
					}
                        // Sends the same codes as case 2. Only the JIS entry differs, reading
                        // capacity and rating from the text.
                        case 4:{//AGM_F
                            switch(RatingTemp){
                                case 0: {//EN
                                    BatteryTypeAndRating=Protocol.type_rating_AGM_F_EN;
                                    break;
                                }
                                case 1: {//DIN
                                    BatteryTypeAndRating=Protocol.type_rating_AGM_F_DIN;
                                    break;
                                }
                                case 2: {//SAE
                                    BatteryTypeAndRating=Protocol.type_rating_AGM_F_SAE;
                                    break;
                                }
                                case 3: {//IEC
                                    BatteryTypeAndRating=Protocol.type_rating_AGM_F_IEC;
                                    break;
                                }
                                case 4: {//CA/MCA
                                    BatteryTypeAndRating=Protocol.type_rating_AGM_F_CA;
                                    break;
                                }
                                case 5: {//JIS-26BANS
                                    Is_JIS_BatteryType = true;
                                    int i_JIS_ModelNumTemp = wvSetCapacity.getCurrentItem();
                                    if(i_JIS_ModelNumTemp >= Protocol.JIS_BatteryTest_List.length){
                                        i_JIS_ModelNumTemp = (Protocol.JIS_BatteryTest_List.length)-1;
                                    }
                                    // The JIS text is split on whitespace. The second-to-last
                                    // token must be the integer capacity and the last token the
                                    // rating name. A last token of "SAE" selects SAE, and anything
                                    // else selects DIN.
                                    String []JIS_temp = Protocol.JIS_BatteryTest_List[i_JIS_ModelNumTemp][1].split("\\s");
                                    inputCapacityValue = Integer.valueOf(JIS_temp[JIS_temp.length-2]);

                                    if(JIS_temp[JIS_temp.length-1].equals("SAE")){
                                        Rating = String.valueOf(2);
                                        BatteryTypeAndRating=Protocol.type_rating_AGM_F_SAE;
                                    }else{
                                        Rating = String.valueOf(1);
                                        BatteryTypeAndRating=Protocol.type_rating_AGM_F_DIN;
                                    }

                                    break;
                                }
                            }
                            break;
                        }
					// Sends the same codes as case 1. Only the JIS entry differs, in the same way
					// as case 4.
					case 5:{        //Flooded
						switch(RatingTemp){
						case 0: {//EN
							BatteryTypeAndRating=Protocol.type_rating_Flooded_EN;
							break;
						}
						case 1: {//DIN
							BatteryTypeAndRating=Protocol.type_rating_Flooded_DIN;
							break;
						}
						case 2: {//SAE
							BatteryTypeAndRating=Protocol.type_rating_Flooded_SAE;
							break;
						}
						case 3: {//IEC
							BatteryTypeAndRating=Protocol.type_rating_Flooded_IEC;
							break;
						}
						case 4: {//CA/MCA
							BatteryTypeAndRating=Protocol.type_rating_Flooded_CA;
							break;
						}
						case 5: {//JIS-26BANS
							Is_JIS_BatteryType = true;
							int i_JIS_ModelNumTemp = wvSetCapacity.getCurrentItem();
							if(i_JIS_ModelNumTemp >= Protocol.JIS_BatteryTest_List.length){
							    i_JIS_ModelNumTemp=(Protocol.JIS_BatteryTest_List.length)-1;
							}
                            String []JIS_temp = Protocol.JIS_BatteryTest_List[i_JIS_ModelNumTemp][1].split("\\s");
                            inputCapacityValue = Integer.valueOf(JIS_temp[JIS_temp.length-2]);
                            if(JIS_temp[JIS_temp.length-1].equals("SAE")){
                                Rating = String.valueOf(2);
                                BatteryTypeAndRating=Protocol.type_rating_Flooded_SAE;
                            }else{
                                Rating = String.valueOf(1);
                                BatteryTypeAndRating=Protocol.type_rating_Flooded_DIN;
                            }

							break;
						}
						}
						break;
					}
				}
			}else{      //Start Stop Test

				TestType = Protocol.TestType_StartStopTest;
				// Start-stop positions are decoded by DecodeBatteryType_SST, so indexes 0 and 1
				// here are not the battery-test types.
				int BatteryTypeTemp = DecodeBatteryType_SST(wvBatteryType.getCurrentItem());

					switch(BatteryTypeTemp){
					case 0:{        //AGM
						switch(RatingTemp){
						case 0: {//EN
							BatteryTypeAndRating=Protocol.type_rating_AGM_F_EN;
							break;
						}
						case 1: {//DIN
							BatteryTypeAndRating=Protocol.type_rating_AGM_F_DIN;
							break;
						}
						case 2: {//SAE
							BatteryTypeAndRating=Protocol.type_rating_AGM_F_SAE;
							break;
						}
						case 3: {//IEC
							BatteryTypeAndRating=Protocol.type_rating_AGM_F_IEC;
							break;
						}
						case 4: {//CA/MCA
							BatteryTypeAndRating=Protocol.type_rating_AGM_F_CA;
							break;
						}
						case 5: {//JIS-26BANS
							Is_JIS_BatteryType = true;
							int i_JIS_ModelNumTemp = wvSetCapacity.getCurrentItem();
							if(i_JIS_ModelNumTemp >= Protocol.JIS_StartStopTest_AGM_List.length){
							    i_JIS_ModelNumTemp = (Protocol.JIS_StartStopTest_AGM_List.length)-1;
							}
							inputCapacityValue = Integer.valueOf(Protocol.JIS_StartStopTest_AGM_List[i_JIS_ModelNumTemp][1]);
							Rating = String.valueOf(2);
							BatteryTypeAndRating=Protocol.type_rating_AGM_S_SAE;
							break;
						}
						}
						break;
					}
					case 1:{        //EFB
						switch(RatingTemp){
						case 0: {//EN
							BatteryTypeAndRating=Protocol.type_rating_EFB_EN;
							break;
						}
						case 1: {//DIN
							BatteryTypeAndRating=Protocol.type_rating_EFB_DIN;
							break;
						}
						case 2: {//SAE
							BatteryTypeAndRating=Protocol.type_rating_EFB_SAE;
							break;
						}
						case 3: {//IEC
							BatteryTypeAndRating=Protocol.type_rating_EFB_IEC;
							break;
						}
						case 4: {//CA/MCA
							BatteryTypeAndRating=Protocol.type_rating_EFB_CA;
							break;
						}
						case 5: {//JIS-26BANS
							Is_JIS_BatteryType = true;
							int i_JIS_ModelNumTemp = wvSetCapacity.getCurrentItem();
							if(i_JIS_ModelNumTemp >= Protocol.JIS_StartStopTest_EFB_List.length){
							    i_JIS_ModelNumTemp = (Protocol.JIS_StartStopTest_EFB_List.length)-1;
							}
                            String []JIS_temp = Protocol.JIS_StartStopTest_EFB_List[i_JIS_ModelNumTemp][1].split("\\s");
							inputCapacityValue = Integer.valueOf(Protocol.JIS_StartStopTest_EFB_List[i_JIS_ModelNumTemp][1]);
                            if(JIS_temp[JIS_temp.length-1].equals("SAE")){
                                Rating = String.valueOf(2);
                                BatteryTypeAndRating=Protocol.type_rating_EFB_SAE;
                            }else{
                                Rating = String.valueOf(1);
                                BatteryTypeAndRating=Protocol.type_rating_EFB_DIN;
                            }

							break;
						}
						}
						break;
					}
				}
			}

		// JIS selections have already set inputCapacityValue from their own list, so only the
		// other selections read the capacity wheel here. A rating index outside 0..4 leaves
		// inputCapacityValue at its value from the previous call.
		if(!Is_JIS_BatteryType){    //現在的抉擇選項若不是JIS類別選項

			int SetCapacityCurrentItemTemp = wvSetCapacity.getCurrentItem();

				switch (RatingTemp) {
					case 0:{
						// The same clamping applies to each range list, which must hold integer
						// strings.
						if(SetCapacityCurrentItemTemp >= EN_RANGE.size()){
						    SetCapacityCurrentItemTemp = EN_RANGE.size()-1;
						}
						inputCapacityValue = Integer.valueOf(EN_RANGE.get(SetCapacityCurrentItemTemp));
						break;
					}
					case 1:{
						if(SetCapacityCurrentItemTemp >= DIN_RANGE.size()){
						    SetCapacityCurrentItemTemp = DIN_RANGE.size()-1;
						}
						inputCapacityValue=Integer.valueOf(DIN_RANGE.get(SetCapacityCurrentItemTemp));
						break;
					}
					case 2:{
						if(SetCapacityCurrentItemTemp >= SAE_RANGE.size()){
						    SetCapacityCurrentItemTemp = SAE_RANGE.size()-1;
						}
						inputCapacityValue=Integer.valueOf(SAE_RANGE.get(SetCapacityCurrentItemTemp));
						break;
					}
					case 3:{
						if(SetCapacityCurrentItemTemp >= IEC_RANGE.size()){
						    SetCapacityCurrentItemTemp = IEC_RANGE.size()-1;
						}
						inputCapacityValue=Integer.valueOf(IEC_RANGE.get(SetCapacityCurrentItemTemp));
						break;
					}
					case 4:{
						if(SetCapacityCurrentItemTemp >= CA_MCA_RANGE.size()){
						    SetCapacityCurrentItemTemp = CA_MCA_RANGE.size()-1;
						}
						inputCapacityValue=Integer.valueOf(CA_MCA_RANGE.get(SetCapacityCurrentItemTemp));
						break;
					}
				}
			}

        //Set CCA Value:
        int currentSetCCA = inputCapacityValue;
        // Splits the capacity into decimal digits and sends each one as an ASCII character, since
        // 0x30 is '0'. For 540 the digits 0, 5, 4, 0 become 0x30, 0x35, 0x34, 0x30. Only 0..9999
        // gives four digit characters. A larger value puts a thousands digit above 9, and a
        // negative value gives bytes below 0x30.
        int CCAThousands_temp=currentSetCCA/1000;
        int CCAHundreds_temp = (currentSetCCA-(CCAThousands_temp*1000))/100;
        int CCATens_temp=(currentSetCCA-(CCAThousands_temp*1000)-(CCAHundreds_temp*100))/10;
        int CCAOnes_temp=(currentSetCCA-(CCAThousands_temp*1000)-(CCAHundreds_temp*100)-(CCATens_temp*10));
        CCA_Value_thousands=(byte)(CCAThousands_temp+0x30);
        CCA_Value_hundreds=(byte)(CCAHundreds_temp+0x30);
        CCA_Value_tens=(byte)(CCATens_temp+0x30);
        CCA_Value_ones=(byte)(CCAOnes_temp+0x30);

		End = Protocol.endSignal;
		// The packet is always seven bytes: test type, type-and-rating code, four ASCII digits,
		// end signal.
		byte SetParameter[]={TestType , BatteryTypeAndRating , CCA_Value_thousands,CCA_Value_hundreds,CCA_Value_tens, CCA_Value_ones , End};

		return SetParameter;
	}

	/**
	 * Builds the GCB test packet from the row chosen on wvSetCapacity in the brand table chosen on
	 * wvRating. It reads columns 2 (rating), 3 (CCA), 4 (battery type) and 5 (channel), and each
	 * must parse as an integer.
	 */
	private byte[] setGCB_Test_TransData() {	  //選擇 GCB Test 的傳送封包

		TestType = Protocol.TestType_EV_BatteryTest;
		String GCB_Temp[][] = null;
		// Only wheel positions 0..4 pick a table. Any other position leaves GCB_Temp null, and the
		// length check below then throws NullPointerException.
		switch (wvRating.getCurrentItem()) {      //GCB_Type (DEKA,EXIDE,JCI...) 不同廠牌之電池型號
			case 0:{
				GCB_Temp =  Protocol.GCB_DEKA;
				break;
			}
			case 1:{
				GCB_Temp =  Protocol.GCB_EXIDE;
				break;
			}
			case 2:{
				GCB_Temp =  Protocol.GCB_JCI;
				break;
			}
			case 3:{
				GCB_Temp =  Protocol.GCB_TROJAN;
				break;
			}
			case 4:{
				GCB_Temp =  Protocol.GCB_US_BATTERY;
				break;
			}
		}

		// A wheel position past the end of the table is clamped to the last row. An empty table
		// gives index -1 and throws.
		int SetCapacityCurrentItemTemp = wvSetCapacity.getCurrentItem();
		if(SetCapacityCurrentItemTemp >= GCB_Temp.length){
		    SetCapacityCurrentItemTemp = GCB_Temp.length-1;
		}

		// Only the low 8 bits fit the packet byte, so a table value of 300 would be sent as 44.
		int Channel_Value = Integer.valueOf(GCB_Temp[SetCapacityCurrentItemTemp][5]) & 0xFF;
		byte bChannel= (byte)Channel_Value;

		int BatteryType_Value = Integer.valueOf(GCB_Temp[SetCapacityCurrentItemTemp][4]) & 0xFF;
		byte bBatteryType = (byte)BatteryType_Value;

		int Rating_Value = Integer.valueOf(GCB_Temp[SetCapacityCurrentItemTemp][2]);
		byte bRating = (byte)(Rating_Value & 0xFF);

		int CCA_Value = Integer.valueOf(GCB_Temp[SetCapacityCurrentItemTemp][3]);

		// CCA goes out as two bytes, high byte first. For 650 that is 0x02 then 0x8A. Bits above
		// the low 16 are dropped.
		byte bCCA_Value_High = (byte)(CCA_Value>>8 & 0xFF);
		byte bCCA_Value_Low = (byte)(CCA_Value & 0xFF);

		End = Protocol.endSignal;
		// Seven bytes: test type, channel, battery type, rating, CCA high, CCA low, end signal.
		byte SetParameter[]={TestType , bChannel, bBatteryType,  bRating ,
				bCCA_Value_High ,bCCA_Value_Low,  End};

		//-------------You can define the rating and capacity and CCA value to main fragment variable.-------------
		int sRatingTemp =  Integer.MAX_VALUE;
			// The rating code stored in the GCB table is not the rating wheel index. Table code 1
			// is SAE (wheel 2) and table code 3 is DIN (wheel 1). Any other code leaves Rating as
			// the text of Integer.MAX_VALUE.
			switch(Rating_Value){
			case 0:{
				sRatingTemp = 0;        //EN
				break;
			}
			case 1:{
				sRatingTemp = 2;        //SAE
				break;
			}
			case 2:{
				sRatingTemp = 3;        //IEC
				break;
			}
			case 3:{
				sRatingTemp = 1;        //DIN
				break;
			}
		}
		// Leaves Rating and inputCapacityValue in the same form the battery-test builder uses: the
		// rating wheel index as text and the plain CCA number.
		Rating = String.valueOf(sRatingTemp);
		inputCapacityValue = CCA_Value;
		//------------------------------------------------------------------------------------------------------

		return SetParameter;
	}
}
