package com.belsavex.ehome.oldshell;

import java.lang.reflect.Field;

import com.belsavex.ehome.ui.fragment.CarteFragment;
import com.belsavex.ehome.ui.fragment.NewMainFragment2;
import com.belsavex.ehome.ui.fragment.ShareNewFragment;
import com.belsavex.ehome.ui.fragment.big.BigMainFragment;
import com.belsavex.ehome.ui.fragment.mine.NewMineFragment;
import com.belsavex.ehome.ui.fragment.mine.OptionFragment;

/** Resets the old shell's fragment singletons, which outlive a test in Robolectric's sandbox. */
final class OldShell {

	private OldShell() {
	}

	static void resetSingletons() {
		clear(NewMainFragment2.class, "newMainFragment");
		clear(BigMainFragment.class, null);
		clear(ShareNewFragment.class, "shareFragment");
		clear(NewMineFragment.class, "mineFragment");
		clear(OptionFragment.class, "mineFragment");
		clear(CarteFragment.class, "carteFragment");
	}

	/** Sets the static field (or, when name is null, the static field of the class's own type) to null. */
	private static void clear(Class<?> type, String name) {
		try {
			for (Field f : type.getDeclaredFields()) {
				if (java.lang.reflect.Modifier.isStatic(f.getModifiers())
						&& (name == null ? f.getType() == type : f.getName().equals(name))) {
					f.setAccessible(true);
					f.set(null, null);
				}
			}
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}
}
