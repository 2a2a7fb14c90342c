/*
 * Converts the parsed share options of a fund into ShareDataWraper objects, one per option and in
 * the same order. The view that triggers sharing decides the image path: CellType_17 and
 * CellType_39_1 views supply their own path for every entry, while any other view keeps each
 * option's own path.
 */
package wind.engine.f5.adavancefund.factory;

import android.view.View;

import wind.engine.f5.adavancefund.json.ShareWay;
import wind.engine.f5.adavancefund.model.ShareDataWraper;
import wind.engine.f5.adavancefund.view.CellType_17;
import wind.engine.f5.adavancefund.view.CellType_39_1;

public class GetShareDataFactory {
	private static GetShareDataFactory mGetShareDataFactory = null;
	/**
	 * Lazily creates one shared instance on the first call.
	 */
	public static GetShareDataFactory getInstance(){
		if (mGetShareDataFactory == null) {
			mGetShareDataFactory = new GetShareDataFactory();
		}
		return mGetShareDataFactory;
	}
	
	
	
	/**
	 * A null array yields null and an empty array yields an empty one; a null element inside the
	 * array throws NullPointerException when its fields are read.
	 */
	public ShareDataWraper[] getShareData(ShareWay[] shareway , View view){
		ShareDataWraper[] shareDataWrapers;
		if (shareway == null) {
			shareDataWrapers = null;
		}else {
			shareDataWrapers = new ShareDataWraper[shareway.length];
			// One path is read from the view once and copied into every wrapper, so all options
			// share the same image; every other field comes from the option itself.
			if (view instanceof CellType_17) {
				String imagePath = ((CellType_17)view).getImagePath();
				for (int i = 0; i < shareDataWrapers.length; i++) {
					ShareDataWraper shareDataWraper = new ShareDataWraper();
					shareDataWraper.setShareType(shareway[i].getShareType());
					shareDataWraper.setTitle(shareway[i].getTitle());
					shareDataWraper.setContent(shareway[i].getContent());
					shareDataWraper.setImageType(shareway[i].getImageType());
					shareDataWraper.setImagePath(imagePath);
					shareDataWraper.setUrl(shareway[i].getUrl());
					shareDataWraper.setActionType(shareway[i].getActionType());
					shareDataWrapers[i] = shareDataWraper;
				}
			}else if (view instanceof CellType_39_1) {
				String imagePath = ((CellType_39_1)view).getImagePath();
				for (int i = 0; i < shareDataWrapers.length; i++) {
					ShareDataWraper shareDataWraper = new ShareDataWraper();
					shareDataWraper.setShareType(shareway[i].getShareType());
					shareDataWraper.setTitle(shareway[i].getTitle());
					shareDataWraper.setContent(shareway[i].getContent());
					shareDataWraper.setImageType(shareway[i].getImageType());
					shareDataWraper.setImagePath(imagePath);
					shareDataWraper.setUrl(shareway[i].getUrl());
					shareDataWraper.setActionType(shareway[i].getActionType());
					shareDataWrapers[i] = shareDataWraper;
				}
			}else {
				// This branch also covers a null view, since instanceof is false for null.
				for (int i = 0; i < shareDataWrapers.length; i++) {
					ShareDataWraper shareDataWraper = new ShareDataWraper();
					shareDataWraper.setShareType(shareway[i].getShareType());
					shareDataWraper.setTitle(shareway[i].getTitle());
					shareDataWraper.setContent(shareway[i].getContent());
					shareDataWraper.setImageType(shareway[i].getImageType());
					shareDataWraper.setImagePath(shareway[i].getImagePath());
					shareDataWraper.setUrl(shareway[i].getUrl());
					shareDataWraper.setActionType(shareway[i].getActionType());
					shareDataWrapers[i] = shareDataWraper;
				}
			}
		}
		
		return shareDataWrapers;
	}
	
	
	
	
}
