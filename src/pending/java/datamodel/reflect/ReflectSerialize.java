/*
 * Serializes an object graph into a PacketStream by reflection and stores the bytes in a
 * PacketResult. Serialize resets the static depth counter getSizeCount, points modelReflect at a
 * fresh stream and calls copy. copy walks the object's declared fields in Collator-sorted name
 * order, reads each through its public getter and lets PropertyModel size or write it. Nested
 * objects recurse into copy, object arrays go through ITableSerialize, and a few marker types are
 * handled by hand. Classes whose direct superclass is named SizeModel get a sizing pass first,
 * cached through setA_cal/setB_size, so a size prefix can precede their fields.
 */
package datamodel.reflect;

import invest.model.InvestInfo;
import invest.model.StreamUtil;
import invest.model.ValueType;

import core.net.packet.PacketResult;
import core.util.time.TimeUtil;
import core.io.packet.stream.PacketStream;

import util.DensityUtil;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class ReflectSerialize {
	/**
	 * Every write in copy and ITableSerialize goes through this model's current stream, which
	 * Serialize replaces on each call.
	 */
	public PropertyModel modelReflect = new PropertyModel();
	
	/*
	 * 序列化数组元素；getSize 为 true 时只返回所需大小
	 * */
	public Object ITableSerialize(Object obj,boolean getSize){
		// When getSize is true it returns the sum of WriteISize over all fields with getters;
		// otherwise it writes each field and returns 0.
		int size = 0;		
		Field[] fields = obj.getClass().getDeclaredFields();//获取实体类的所有属性，返回Field数组
		// The sizing and writing calls must visit fields in the same order so counted bytes match
		// written bytes, and getDeclaredFields gives no fixed order.
		fields = sortProperty(fields);      				
		for(int j = 0; j < fields.length; j++){     		
		    Field field = fields[j];                
		    String name = field.getName();    
            // A field named amount gives getAmount; getMethod only finds public methods, inherited
            // ones included.
            String methodName = "get"+name.substring(0,1).toUpperCase()+name.substring(1);
            Class cls = obj.getClass();
            Method method = null;
              //通过反射调用方法获取对象数据
              try {
               method = cls.getMethod(methodName);
              } catch (SecurityException e1) {
               e1.printStackTrace();
              } catch (NoSuchMethodException e1) {
               e1.printStackTrace();
               // A field with no getter is skipped, so it adds neither size nor bytes.
               continue;
              }
              Object value = null;
              try {
                  value = method.invoke(obj);    
              } catch (IllegalArgumentException e) {
               e.printStackTrace();
              } catch (IllegalAccessException e) {
               e.printStackTrace();
              } catch (InvocationTargetException e) {
               e.printStackTrace();
              } 
              if(getSize) {
				  Object ob = modelReflect.WriteISize(field, value);
				  size += (Integer)ob;
			  } else {
				  modelReflect.WriteIByte(field, value);			
			  }
		}
		return size;
	}
	
	/**
	 * Depth of nested SizeModel sizing passes; zero means the outermost object, which is the one
	 * that writes its size prefix.
	 */
	public static int getSizeCount;
	/*
	 * 序列化对象，结果写入 packrt 的 body 和 bodysize
	 * */
	public boolean Serialize(Object obj ,PacketResult packrt){
		try
		{   
			// Resetting makes each call start at the outermost level.
			getSizeCount = 0;
			PacketStream stream = new PacketStream();//实例化一个包流，调用修改对象,set方法指向流对象
			// The stream must be set before copy, because every write goes through modelReflect.
			modelReflect.setPacketStream(stream);	
			copy(obj,false,false,0);//调用copy方法，对 对象及对象属性进行序列化（属性会拆分）

			// Size and bytes are taken before reset clears the stream.
			packrt.bodysize = stream.size();//Body 的大小			
			packrt.body = stream.toByteArray();	//转换成数组	
			stream.reset();
			return true;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * With getSize true it returns atsize plus the bytes the fields would take; with getSize false
	 * it writes and returns the stream offset reached; null input returns null and writes nothing.
	 */
	public Object copy(Object t1,boolean getSize,boolean skip,int atsize) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException{
		if(t1 == null){
			return null;
		}
		Class cls1 = t1.getClass();								//获取实例的Class 对象
		
		// The superclass is matched by simple name, so only direct subclasses of a class named
		// SizeModel get a size prefix.
		if(cls1.getSuperclass().getSimpleName().equals("SizeModel")){
			// skip is true only in the sizing call below, so that call counts fields without
			// entering this branch again for the same object.
			if(!skip){
			Method getCal = (Method) cls1.getSuperclass().getMethod("getA_cal");//调用方法获取A_Cal属性中的值
			boolean a_cal = (boolean) getCal.invoke(t1);
				// A size cached by an earlier pass is written as the prefix without recounting.
				if(a_cal){  //大小已计算过，直接写入
						Method getCal_2 = (Method) cls1.getSuperclass().getMethod("getB_size");
						int B_Size = (int) getCal_2.invoke(t1);
						modelReflect.writeClassSize(B_Size);						
				}else {								   //先计算大小并记录到 SizeModel
					if(getSizeCount == 0){
						atsize = 0; 
					}
					getSizeCount++;
					// selfSize starts at 4 for the size int itself; if GetSize reports 4 and 6 for
					// two fields, the recursive call returns 14.
					int selfSize = 4;//给大小赋值
					selfSize = (Integer) copy(t1,true,true,selfSize);
					getSizeCount--;
						
					// Caching the size lets later visits of the same object take the branch above.
					Method setCal = (Method) cls1.getSuperclass().getMethod("setA_cal", boolean.class);
						setCal.invoke(t1, true);
					Method setSize = (Method) cls1.getSuperclass().getMethod("setB_size", int.class);
						setSize.invoke(t1, selfSize);
					// Inside an enclosing sizing pass, the size is handed back to it without
					// writing anything.
					if(getSizeCount != 0){
						return atsize + selfSize;
					} else {//只有嵌套的第一层这里会有执行
						Method getCal_2 = (Method) cls1.getSuperclass().getMethod("getB_size");
						int B_Size = (int) getCal_2.invoke(t1);
						modelReflect.writeClassSize(B_Size);
						modelReflect.writeClassSize(B_Size);
						// At the outermost level, after the prefix, the field loop below writes
						// instead of sizing.
						getSize = false;				
					}
				}
			}
		}
		
		Field[] fields = cls1.getDeclaredFields();//获取实体类的所有属性，返回Field数组
		fields = sortProperty(fields);      	  //排序
		Method[] methods = cls1.getDeclaredMethods();
		Object[] myprops = new Object[fields.length];
		
		for(int j = 0; j < fields.length; j++){
		    
			Field field = fields[j];                // 对每个属性执行拆分
		    String name = field.getName();
	        myprops[j] = field.getType();
	        String firstLetter = name.substring(0, 1).toUpperCase();
            String getMet = "get" + firstLetter + name.substring(1);
            String setMet = "set" + firstLetter + name.substring(1);
            Method met;
			// 只有同时存在 get/set 方法的字段才会序列化
			try {
				met = cls1.getMethod(getMet);
				// The setter must take exactly the field's declared type, or the field is skipped.
				cls1.getMethod(setMet, field.getType());
			} catch (NoSuchMethodException  e){
				continue;
			}
			Object obj = met.invoke(t1);//当前字段属性的数据				   
			Object result = 0;
			if(getSize){ //一开始进来调用的时候这里为false
				result = modelReflect.GetSize(field, obj);
			} else{
				result = modelReflect.WriteByte(field, obj);
			}
			// A null result from PropertyModel sends the field to the special handling below.
			if(result == null){
				if(field.getType().isArray()){
					if(field.getType().getSimpleName().indexOf("[]") > 0){
					String fname = field.getName();
			        String mname = "get"+fname.substring(0, 1).toUpperCase() + fname.substring(1) + "";
					Method mm1 = cls1.getMethod(mname);
					Object[] t1arr = (Object[])mm1.invoke(t1);
					// Starts at 4 for the size int. Element sizes are summed before anything is
					// written so the size prefix, then the element count, can precede the
					// elements; two elements of 10 bytes each give 24.
					int atSize = 4;
					for(int i = 0; i < t1arr.length; i++){	
						atSize += (Integer)ITableSerialize(t1arr[i],true);
					}
					modelReflect.writeClassSize(atSize);
					modelReflect.writeIArraySize(t1arr.length);
						for(int i = 0; i < t1arr.length; i++){	
							ITableSerialize(t1arr[i],false);
						}
					}
				}else {//普通对象处理
					//如果是StringSizeModel类型,特殊处理
					if(field.getType().getSimpleName().equals("StringSizeModel")){
						// A StringSizeModel marker writes the byte size of the next field in
						// sorted order, so its name must sort immediately before the field it
						// measures.
						Field tempField = fields[j+1];//获取本身的后一个字段
						String tempNmae = tempField.getName();
				        String tempGetMethodName = "get"+tempNmae.substring(0, 1).toUpperCase() + tempNmae.substring(1);
				        Method tempMethod = cls1.getMethod(tempGetMethodName);
				        Object tempObj = tempMethod.invoke(t1);//当前属性执行get方法获取该属性内的数据
				        Object tempResult	= modelReflect.GetSize(tempField, tempObj);//当前字段属性的数据

				        modelReflect.writeClassSize((Integer)(tempResult));
					}else if(field.getType().getSimpleName().equals("SkyFundTermlyInvestInfo")){
						
						// A SkyFundTermlyInvestInfo field is cast to InvestInfo and written by
						// hand: the byte size is counted first, then the fields are written in a
						// fixed order.
						List<Integer> infoList = new ArrayList<Integer>();
						
						InvestInfo info1 = (InvestInfo)obj;
						
						String valueTypeStr = "";
						// Maps valueType to a type-name string; None clears customValue so the
						// writer emits -1 for it.
						if(info1!=null){
							ValueType v = info1.valueType;
							if(v==ValueType.Date){
								valueTypeStr = "System.DateTime";
							}else if(v==ValueType.Amount){
								valueTypeStr = "System.Double";
							}else if(v==ValueType.Times){
								valueTypeStr = "System.Int32";
							}else if(v==ValueType.None){
								info1.customValue = "";
							}
						}
						
						//计算记录大小
						int size = 0;
						// A null record counts 4 bytes, matching the -1 written for it below.
						if( info1 == null){
							size += 4;
						}else{
							size += 28;
							
							try {
								//第一段
								if((info1.fundName) == null){
									size ++;
								}else{
									size ++;
									size += 2;
									size += ((info1.fundName).getBytes("UTF-8").length);
								}
							 	 size += 8;
								 size += 8;
								 size += 8;
							
								//第二段
								if((info1.cycleType) == null){
									size ++;
								}else{
									size ++;
									size += 2;
									size += ((info1.cycleType.toString()).getBytes("UTF-8").length);
								}
								
								if((info1.cycleValue.toString()) == null){
									size ++;
								}else{
									size ++;
									size += 2;
									size += ((info1.cycleValue.toString()).getBytes("UTF-8").length);
								}
								
								size += 4;
								
								infoList.add(size);
								
								size += (1 + 4 + 8 + 2);
								
								// For Amount the custom value counts 4 + 1 + 2 + 13 (the UTF-8
								// bytes of System.Double) + 8, which is 28 bytes.
								if(info1.customValue == null){
									size += 4;
								}else{
									if(info1.valueType == ValueType.Date){
										size += 4;
										if(info1.customValue.toString() == null){
											size ++;
										}else{
											size ++;
											size += 2;
											valueTypeStr =  "System.DateTime";
											size += (valueTypeStr.getBytes("UTF-8").length);
										}
										size += 8;
									}else if(info1.valueType == ValueType.Amount){
										size += 4;
										if(info1.customValue.toString() == null){
											size ++;
										}else{
											size ++;
											size += 2;
											valueTypeStr =  "System.Double";
											size += (valueTypeStr.getBytes("UTF-8").length);
										}
										size += 8;
									}else if(info1.valueType == ValueType.Times){
										size += 4;
										if(info1.customValue.toString() == null){
											size ++;
										}else{
											size ++;
											size += 2;
											valueTypeStr =  "System.Int32";											
											size += (valueTypeStr.getBytes("UTF-8").length);
										}
										size += 4;
									}else if(info1.valueType == ValueType.None){
										size += 4;
									}
								}
								
								size += 8;
								
								if((info1.remark)==null){
									size ++;
								}else{
									size ++;
									size += 2;
									size += ((info1.remark.toString()).getBytes("UTF-8").length);
								}
								
								size += 2;
								size += 8;
								size += 8;
								
								if((info1.valueType.toString())==null){
									size ++;
								}else{
									size ++;
									size += 2;
									size += ((info1.valueType.toString()).getBytes("UTF-8").length);
								}
								
								size += 8;
								
								if((info1.note)==null){
									size ++;
								}else{
									size ++;
									size += 2;
									size += ((info1.note.toString()).getBytes("UTF-8").length);
								}
								
							} catch (IOException e) {
							}
							
						}
						
						if(infoList.size()==3){
							int size1 = infoList.get(0);
							int size2 = infoList.get(1);
							int size3 = infoList.get(2);
						}
						
						// Writes go straight into the same stream modelReflect uses, so they sit
						// in order with the other fields.
						PacketStream packetStream = modelReflect.getPacketStream();
						
						
						InvestInfo info = (InvestInfo)obj;
						
						String valueType = "";
						if(info!=null){
							ValueType v = info.valueType;
							if(v==ValueType.Date){
								valueType = "System.DateTime";
							}else if(v==ValueType.Amount){
								valueType = "System.Double";
							}else if(v==ValueType.Times){
								valueType = "System.Int32";
							}else if(v==ValueType.None){
								info.customValue = "";
							}
						}
						
						
						try {
							
							// The size is written once, and a second time before a non-null
							// record's fields; a null record writes -1 instead.
							packetStream.writeInt(size);		//InvestInfo记录大小
							
							if( info == null){
								packetStream.writeInt(-1);
							}else{
								packetStream.writeInt(size);
								packetStream.write(info.recordId);
								packetStream.write(info.ownerId);
								packetStream.write(info.fundId);
								 StreamUtil.writeString(packetStream, info.fundName);
								packetStream.write(info.amount);
								packetStream.write(info.fee);
								 int year = 0;
								 int month = 0;
								 int day = 0;
								 // Only a 10-character startDate is parsed, with year at chars
								 // 0-3, month at 5-6 and day at 8-9; otherwise all three stay 0.
								 // Date takes year minus 1900 and a zero-based month.
								 if(info.startDate.length()==10){
									 year = Integer.parseInt(info.startDate.substring(0, 4));
									 month = Integer.parseInt(info.startDate.substring(5, 7));
									 day = Integer.parseInt(info.startDate.substring(8, 10));
								 }
								 Date date = new Date(year - 1900, month - 1, day); 
								 long interval = date.getTime();
								 // These ticks are reused for the two later timestamps written
								 // below.
								 long ticks = TimeUtil.getInstance().toTicks(interval);
								 packetStream.write(ticks);

								 StreamUtil.writeString(packetStream, info.cycleType == null ? null : info.cycleType.toString());						
								 StreamUtil.writeString(packetStream, info.cycleValue.toString());			
								 packetStream.writeInt(-1);	
								 
								  // enabled is written as a single byte, 0 or 1.
								  if(!info.enabled){
									  packetStream.output.write((byte) 0);
								   }else{
									   packetStream.output.write((byte) 1);
								   }
								 
								  packetStream.writeInt(info.count); 					
								  packetStream.write(info.minAmount);			
								  packetStream.write(info.maxAmount);
								  
								  int valueYear = 0;
								  int valueMonth = 0;
								  int valueDay = 0;
								  // Null or None custom values write -1; otherwise -2 is followed
								  // by the type-name string and the value in that type's form.
								  if(info.customValue == null){  					
									   packetStream.writeInt(-1);
								   }else{
									   if(info.valueType == ValueType.None){
										   packetStream.writeInt(-1);
									   }else{												
										   packetStream.writeInt(-2);
										   StreamUtil.writeString(packetStream, valueType);			
										   
										   if(info.valueType == ValueType.Date){

											   String dateStr = info.customValue.toString();
											   if(dateStr.length()==10){
												   valueYear = Integer.parseInt(dateStr.substring(0, 4));
												   valueMonth = Integer.parseInt(dateStr.substring(5, 7));
												   valueDay = Integer.parseInt(dateStr.substring(8, 10));
											   }
											   
											   // The custom date is set to 12:00 local time before
											   // it is converted to ticks.
											   Date valueDate = new Date(valueYear - 1900, valueMonth - 1, valueDay, 12, 0, 0); 
											   packetStream.write(TimeUtil.getInstance().toTicks(valueDate.getTime()));
											   
										   }
										   else if(info.valueType == ValueType.Amount){
											   packetStream.write(DensityUtil.parseDouble(info.customValue.toString(), 0.0));
										   }else if(info.valueType == ValueType.Times){
											   // Non-numeric text throws NumberFormatException,
											   // which the catch below rethrows; Serialize then
											   // catches it and returns false.
											   packetStream.writeInt(Integer.parseInt(info.customValue.toString()));
										   }
									   }
								  }
							
								 packetStream.write(ticks);									 
								 StreamUtil.writeString(packetStream, info.remark == null ? null : info.remark.toString());
								 packetStream.write(info.state);
								 packetStream.write(ticks);
								 packetStream.write(info.total);
								 StreamUtil.writeString(packetStream, info.valueType.toString());
								 
								 //当类型为date时才写下面
								 if(info.valueType == ValueType.Date){	
									 
									 long endInterval = new Date(valueYear - 1900, valueMonth - 1, valueDay, 12, 0, 0).getTime();
									 // Uses valueYear, valueMonth and valueDay parsed above, which
									 // stay 0 unless customValue had 10 characters.
									 long ticks1 = TimeUtil.getInstance().toTicks(endInterval) + 86400000L;
									 packetStream.write(ticks1);
								 }
								 else {
									 packetStream.write(0L);
								 }
								 
								StreamUtil.writeString(packetStream, info.note == null ? null : info.note.toString());
							}

						} catch (Exception e) {
							// Wrapping keeps checked stream exceptions out of copy's throws
							// clause; Serialize still catches them.
							throw new RuntimeException(e);
						}
					}						
					//处理ZeroOneModle
					else if(field.getType().getSimpleName().equals("ZeroOneModel")){
						// A ZeroOneModel marker writes one when the next sorted field's value is
						// non-null, and zero otherwise.
						Field tempField = fields[j+1];//获取本身的后一个字段
						String tempNmae = tempField.getName();
				        String tempGetMethodName = "get"+tempNmae.substring(0, 1).toUpperCase() + tempNmae.substring(1);
				        Method tempMethod = cls1.getMethod(tempGetMethodName);
				        Object tempObj = tempMethod.invoke(t1);//当前属性执行get方法获取该属性内的数据	
						if(tempObj!=null){						
							modelReflect.writeOne();
						}else{
							modelReflect.writeZero();
						}
					}
					else{//一级子类字段(非常规数据类型，需调用方法拆分)，看是否要获取size
						if(getSize){
							// In a sizing pass the nested object's byte count is added to the
							// running atsize.
							atsize = (Integer)copy(obj,true,false,atsize);//递归重新调用方法拆分子字段	
						} else{
							// In a writing pass the nested object is written in place, and the
							// offset after it becomes the running position.
							copy(obj,false,false,this.modelReflect.getPacketStreamOffset());	
							atsize = this.modelReflect.getPacketStreamOffset();
						}
					}
				}
			}else{
				if(getSize){
					// Fields PropertyModel handles itself add their reported size while sizing;
					// when writing, only the new offset is taken.
					atsize += (Integer)result;
				}else{
					atsize = this.modelReflect.getPacketStreamOffset();
				}	
			}
		}			
		// Holds the field types of the object whose copy finished last, so the outermost object's
		// types remain after a full run.
		modelReflect.propertys = myprops;
		return atsize;
	}

	/**
	 * Sorts names with the default-locale Collator, which for many locales puts "a", "b", "C" in
	 * that order, unlike String.compareTo. It then maps each sorted name back to its Field. Names
	 * are unique within one class, so each slot gets exactly one field.
	 */
	public Field[] sortProperty(Field[] in){
		String[] tstr = new String[in.length];
		int t=0;
		for (Field field : in) {
			tstr[t] = field.getName();
			t++;
		}
		Arrays.sort(tstr, Collator.getInstance());
		Field[] tf = new Field[in.length];
		
		for(int i=0;i<tf.length;i++){
			for(int j=0;j<tf.length;j++){
				if(tstr[i].equals(in[j].getName())){
					tf[i] = in[j];
				}
			}
		}
		return tf;		
	}
}
