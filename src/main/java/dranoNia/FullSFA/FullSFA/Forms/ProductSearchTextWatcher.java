/*
 * Text watcher that, after each edit of searchBox, moves the product list's selection to the first
 * item whose description starts with the typed text, compared in upper case. Only afterTextChanged
 * does any work.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.text.Editable;
import android.text.TextWatcher;

final class ProductSearchTextWatcher implements TextWatcher
{
	final frm_ProdPed owner;
	
	ProductSearchTextWatcher(frm_ProdPed pProdPed)
	{
		owner = pProdPed;
	}
	
	public final void onTextChanged(CharSequence pSequence, int pStart, int pBefore, int pCount)
	{
	};

	public final void beforeTextChanged(CharSequence pSequence, int pStart, int pCount, int pAfter)
	{
	};

	public final void afterTextChanged(Editable pEditable)
	{
		// Blank or whitespace-only input leaves the current selection alone.
		if (owner.searchBox.getTextValue().trim().equals(""))
			return;

		// lCount is the last index, so an empty list skips the search.
		int lCount = owner.prodListFilter.getCount() - 1;
		if (lCount >= 0)
		{
			int lLower = 0;
			int lUpper = lCount;
			String lDescription;
			String lValue = owner.searchBox.getTextValue().toUpperCase().trim();
			int lItemSize;
			int lValueSize = lValue.length();
			// Binary search on the sorted list for the first description starting with the typed text
			while (lUpper - lLower > 1)
			{
				// Only the first lValueSize characters of each description are compared, and the
				// search needs the list ordered by those upper-cased prefixes. Each step moves
				// lLower up when the middle prefix sorts before the text and lUpper down
				// otherwise, ending when the bounds are adjacent or equal.
				int lMiddle = (lLower + lUpper) / 2;
				lItemSize = owner.prodListFilter.getItemAt(lMiddle).description.length();
				lDescription = owner.prodListFilter.getItemAt(lMiddle).description;
				lDescription = lDescription.substring(0, lItemSize < lValueSize ? lItemSize : lValueSize).toUpperCase();
				if (!(lDescription.compareTo(lValue) >= 0))
					lLower = lMiddle;
				else
					lUpper = lMiddle;
			}
			lItemSize = owner.prodListFilter.getItemAt(lLower).description.length();
			lDescription = owner.prodListFilter.getItemAt(lLower).description;
			lDescription = lDescription.substring(0, lItemSize < lValueSize ? lItemSize : lValueSize).toUpperCase();
			// lLower is checked here because it starts at 0 and may never be compared in the loop.
			// If it does not match, lUpper is taken even when it does not match either. Example:
			// items ABC, BAR, BOX and input "BO" end with lLower 1 and lUpper 2; the prefix "BA"
			// differs, so position 2 is selected.
			if (lDescription.equals(lValue))
			{
				owner.prodListFilter.setSelectedPosition(lLower);
			}
			else
			{
				owner.prodListFilter.setSelectedPosition(lUpper);
			}
		}
		// The selected row is scrolled to the top of the list when a position is selected.
		if (owner.prodListFilter.adapter.selectedPosition != -1)
			owner.prodListFilter.setSelectionFromTop(owner.prodListFilter.adapter.selectedPosition, 0);
	}
	
}
