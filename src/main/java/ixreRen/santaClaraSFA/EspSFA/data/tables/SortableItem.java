package ixreRen.santaClaraSFA.EspSFA.data.tables;

/**
 * Par de chave e posição.
 */
public final class SortableItem
{
	public String key;
	public int position;
	
	public SortableItem(String key, int position)
	{
		this.key = key;
		this.position = position;
	}
}
