/*
 * Maps integer ids to new instances for FormFactory. One lookup builds a component object for ids
 * between 1 and 13. The other builds a panel bound to the caller's Context for ids between 102 and
 * 117. Every call constructs a fresh object, so two lookups of the same id never share an
 * instance. An id with no case yields null. frm_Menu installs an instance as FormFactory.instance
 * each time a menu is constructed.
 */
package ixreRen.santaClaraSFA;

import android.content.Context;

import ixreRen.santaClaraSFA.EspSFA.Forms.Obr.pnl_ExtCliDados1;
import ixreRen.santaClaraSFA.EspSFA.Forms.Obr.pnl_ExtComunica;
import ixreRen.santaClaraSFA.EspSFA.Forms.Obr.pnl_ExtConfigPed;
import ixreRen.santaClaraSFA.EspSFA.Forms.Obr.pnl_ExtFimPedido;
import ixreRen.santaClaraSFA.EspSFA.Forms.Obr.pnl_ExtPedNaoEnv;
import ixreRen.santaClaraSFA.EspSFA.Forms.Obr.pnl_ExtPedido;
import ixreRen.santaClaraSFA.EspSFA.Forms.Obr.pnl_ExtPrecos;
import ixreRen.santaClaraSFA.EspSFA.Forms.Obr.pnl_ExtProdPedCons;
import ixreRen.santaClaraSFA.EspSFA.Forms.Obr.pnl_ExtProdPedIte;
import ixreRen.santaClaraSFA.EspSFA.orders.AddressEntity;
import ixreRen.santaClaraSFA.EspSFA.orders.AppSetup;
import ixreRen.santaClaraSFA.EspSFA.orders.CultureEntity;
import ixreRen.santaClaraSFA.EspSFA.orders.EspNavigator;
import ixreRen.santaClaraSFA.EspSFA.orders.OrderItemEntity;
import ixreRen.santaClaraSFA.EspSFA.orders.OrderItemRecord;
import ixreRen.santaClaraSFA.EspSFA.orders.OrderPdfReport;
import ixreRen.santaClaraSFA.EspSFA.orders.ShoppingPriceEntity;
import ixreRen.santaClaraSFA.EspSFA.orders.SalesForceSync;
import ixreRen.santaClaraSFA.EspSFA.orders.SppSearchDb;

import dranoNia.FullSFA.EspSFA.CacheLookup;

// Creates the Esp components and panels by id
public final class ComponentFactory implements CacheLookup{

  @Override
  public final Object lookup(int componentId) {
    // Each id answers the subclass of the type its FormFactory getter casts to. Ids 3, 7 and 8
    // have no case, so they return null like any other unlisted id. Callers must handle null.
    switch (componentId) {
    
    // Example: lookup(1) returns a new SalesForceSync each time, while lookup(3) skips every case
    // and reaches the null return below.
    case 1:
      return new SalesForceSync();
    
    case 2:
      return new SppSearchDb();
    
    case 4:
      return new EspNavigator();
    
    case 5:
      return new AppSetup();
    
    case 6:
      return new ShoppingPriceEntity();
    
    case 9:
      return new CultureEntity();
    
    case 10:
      return new AddressEntity();
    
    case 11:
      return new OrderItemRecord();

    case 12:
      return new OrderItemEntity();

    case 13:
      return new OrderPdfReport();
    }
    return null;
  }
  
  
  // Creates the specific panel for the given id
  @Override
  public final Object lookup(int panelId, Context activity) {
    
    // Panel ids in the same range without a case, such as 103, 106, 107, 109, 110, 113 and 114,
    // fall through to null. Every panel built here receives the caller's Context as its only
    // constructor argument.
    switch (panelId) {
        
      case 102:
        return new pnl_ExtCliDados1(activity);
        
      case 104:
        return new pnl_ExtComunica(activity);
        
      case 105:
        return new pnl_ExtConfigPed(activity);
      
      case 108:
        return new pnl_ExtFimPedido(activity);
      
      case 111:
        return new pnl_ExtPedido(activity);
      
      case 112:
        return new pnl_ExtPedNaoEnv(activity);
      
      case 115:
        return new pnl_ExtPrecos(activity);
      
      case 116:
        return new pnl_ExtProdPedCons(activity);
      
      case 117:
        return new pnl_ExtProdPedIte(activity);
    }
    // Also reached for component-style ids such as 1, since this overload only knows panel ids.
    return null;
  }
  
}
