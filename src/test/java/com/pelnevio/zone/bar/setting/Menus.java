package com.pelnevio.zone.bar.setting;

import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Not a test: a context menu that keeps the titles a screen adds to it, and a menu item as the
 * list's context menu hands it back, for the list screens' long-press menus.
 */
final class Menus {

	private Menus() {
	}

	/** A menu whose added titles go to titles. */
	static ContextMenu menu(List<String> titles) {
		return (ContextMenu) Proxy.newProxyInstance(Menus.class.getClassLoader(), new Class[] {ContextMenu.class},
				(proxy, method, args) -> {
					if ("add".equals(method.getName()) && args != null && args.length == 4) {
						titles.add(String.valueOf(args[3]));
					}
					return null;
				});
	}

	static List<String> titles() {
		return new ArrayList<String>();
	}

	static AdapterView.AdapterContextMenuInfo row(int position) {
		return new AdapterView.AdapterContextMenuInfo((View) null, position, position);
	}

	/** The menu item with that id, chosen on the list row at position. */
	static MenuItem item(int id, int position) {
		AdapterView.AdapterContextMenuInfo info = row(position);
		return (MenuItem) Proxy.newProxyInstance(Menus.class.getClassLoader(), new Class[] {MenuItem.class},
				(proxy, method, args) -> {
					switch (method.getName()) {
					case "getItemId":
						return id;
					case "getMenuInfo":
						return info;
					default:
						return null;
					}
				});
	}
}
