/*
 * Purchase contract the game calls to start IAP with a listener and to buy items by id, with
 * ProductItem describing each shop entry.
 */
package com.galtatix.frozenpath;

public interface IAPServiceInterface {

	class ProductItem
	{
		public int m_id;
		public String m_price;
		public long m_gems;
		private static final String c_price = "shopPrice";
		
		public ProductItem()
		{
			// Minus one marks an item that has no id or gem amount yet.
			m_id = -1;
			m_gems = -1;
		}
		
		public ProductItem(int id,String price,int gems)
		{
			m_id = id;
			m_price = price;
			m_gems = gems;
		}
		
		/**
		 * Copies only id and price; m_gems keeps its own value.
		 */
		public void copy(ProductItem item)
		{
			m_id = item.m_id;
			m_price = item.m_price;
		}
	}
	
	void onBuyItem(int itemId);
	
	void initializeIAP(IGameOperationListner listner);
}
