/*
 * Orders SortableItem objects ascending by key using compareTo. Both arguments must be
 * SortableItem, or the casts throw ClassCastException.
 */
package ixreRen.santaClaraSFA.EspSFA.Forms.Obr;

import java.util.Comparator;

import ixreRen.santaClaraSFA.EspSFA.data.tables.SortableItem;

final class ProdutoNameComparator implements Comparator {

	pnl_ExtFimPedido pedido;
	
	ProdutoNameComparator(pnl_ExtFimPedido pedido) {
		
		this.pedido = pedido;
	}
	
	public final int compare(Object object1, Object object2) {

		SortableItem item1 = (SortableItem) object1;
		SortableItem item2 = (SortableItem) object2;

        int compare = 0;
        compare = item1.key.compareTo( item2.key );
        
		return compare;
	}
}
