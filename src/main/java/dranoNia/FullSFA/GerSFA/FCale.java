/*
 * Plain GridView subclass that adds only a code-built constructor.
 */
package dranoNia.FullSFA.GerSFA;

import android.content.Context;
import android.widget.GridView;

public class FCale extends GridView 
{
    public FCale(Context context) { super(context); }
}
