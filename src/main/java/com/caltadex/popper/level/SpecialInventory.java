/*
 * Keeps the player's count of each special item in one shared instance, loaded from and saved to
 * the preference store under "Special" after every change. The array is indexed by
 * SpecialItem.getIndex(); consuming takes one, a completed purchase adds five, a removal resets to
 * zero, and startPurchase passes a key on and reports the outcome to analytics.
 */
package com.caltadex.popper.level;

import com.codename1.io.Log;
import com.caltadex.popper.AppAnalytics;
import com.caltadex.popper.PopperApp;
import com.caltadex.popper.PreferenceStore;

public class SpecialInventory
{
	/**
	 * Created eagerly when the class loads, so the stored counts are read once.
	 */
	private static SpecialInventory instance = new SpecialInventory();

	private int[] counts = null;
	
	private SpecialInventory()
	{
		this.counts = PreferenceStore.getIntArray("Special");
		// With nothing stored yet, each item starts at 2 and the seed is saved straight away.
		if(this.counts == null)
		{
			counts = new int[SpecialItem.values().length];
			for(int a = 0; a < counts.length; a++)
      {
				counts[a] = 2;
      }
			save();
		}
	}

	public static SpecialInventory getInstance()
	{
		return instance;
	}

	/**
	 * Matches ignoring case; null for an unknown key, which removeItem ignores and addItems
	 * reports as an error event.
	 */
	public SpecialItem findItem(String key)
	{
		for(SpecialItem item : SpecialItem.values())
		{
			if(key.equalsIgnoreCase(item.getKey()))
      {
				return item;
      }
		}
		return null;
	}
	
	/**
	 * Returns false without saving when the count is already 0, so a count never goes negative.
	 */
	public boolean consumeItem(SpecialItem item)
	{
		if(this.counts[item.getIndex()] > 0)
		{
			this.counts[item.getIndex()]--;
			save();
			return true;
		}
		else
    {
			return false;
    }
	}
	
	public int getCount(SpecialItem item)
	{
		return this.counts[item.getIndex()];
	}

	protected void save()
	{
		PreferenceStore.setIntArray("Special", this.counts);
	}

	public void removeItem(String purchaseKey)
  {
		SpecialItem item = findItem(purchaseKey);
		if(item != null)
    {
			AppAnalytics.trackEvent("Purchase_Removed", purchaseKey);
			this.counts[item.getIndex()] = 0;
			save();
    }
  }

	public void purchaseItem(SpecialItem item)
	{
		startPurchase(item.getKey());
	}

	public void addItems(String purchaseKey)
  {
		SpecialItem item = findItem(purchaseKey);
		if(item != null)
    {
			AppAnalytics.trackPayment(purchaseKey);
			this.counts[item.getIndex()] += 5;
			save();
    }
		else
    {
			AppAnalytics.trackEventValue("Purchase_Item", purchaseKey, "Error");
    }
  }

	public void startPurchase(String purchaseKey)
	{
		com.codename1.g.a_2 pm = com.codename1.g.a_2.b();

		if(purchaseKey != null && pm != null && pm.a())
		{
			AppAnalytics.trackEventValue("Purchase_Item", purchaseKey, "Start");
			Log.p("Purchasing Item: " + purchaseKey);
			pm.b(purchaseKey);
			PopperApp.getInstance().onPurchaseStarted(purchaseKey);
		}
		else
		{
			// The label follows the order of the checks in the condition above, so only the first
			// failing one is reported.
			String message = "";
			if(purchaseKey == null)
      {
	      message = "item_null";
      }
			else if(pm == null)
      {
	      message = "purchase_null";
      }
			else if(!pm.a())
      {
	      message = "purchase_unsupported";
      }
			AppAnalytics.trackEventValue("Purchase_Item", purchaseKey, "Fail_" + message);
		}
	}
}
