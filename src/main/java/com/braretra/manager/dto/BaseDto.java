/*
 * Gives each DTO a reflective value equality. equals(Object) sends BaseDto arguments to
 * equals(BaseDto), which first compares each declared field of both runtime classes by value. It
 * then calls every public no-argument method on both objects and compares the results that are
 * lists or DTOs. Nested DTOs and lists of DTOs compare by recursing through this same method.
 */
package com.braretra.manager.dto;

import com.braretra.manager.datamanager.network.parser.model.BaseBean;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;

public abstract class BaseDto extends BaseBean {

	private static final long serialVersionUID = 671280815540836759L;

	@Override
	public boolean equals(Object o) {
		if (o instanceof BaseDto)
			return (equals((BaseDto) o));
		else
			return false;
	}

	public boolean equals(BaseDto o) {

		if (null == o)
			return false;

		// Only the runtime class's own fields are read, not inherited ones, and the two arrays are
		// matched by position.
		Field[] fld1 = getClass().getDeclaredFields();
		Field[] fld2 = o.getClass().getDeclaredFields();

		if (null == fld1 || null == fld2)
			return false;

		if (fld1.length != fld2.length)
			return false;

		for (int i = 0; i < fld1.length; i++) {

			// Field.equals matches declaring class, name and type, so two different subclasses are
			// never equal here, even when their values match.
			if (!fld1[i].equals(fld2[i]))
				return false;

			try {
				// Private fields such as the lazily created lists need access enabled before get;
				// each Field object has its own flag, so both arrays are switched.
				if (!fld1[i].isAccessible()) {
					fld1[i].setAccessible(true);
					fld2[i].setAccessible(true);
				}

				Object val1 = fld1[i].get(this);
				Object val2 = fld2[i].get(o);

				// Two nulls count as equal; otherwise val1.equals decides, which for a nested DTO
				// recurses into this method.
				if (null == val1) {
					if (null != val2)
						return false;
				} else if (!val1.equals(val2)) {
					return false;
				}
			} catch (IllegalAccessException e) {
				return false;
			} catch (IllegalArgumentException e) {
				return false;
			}

		}

		// Method sets are compared by position like the fields; a different count or order of
		// methods ends the check with false.
		Method[] method1 = getClass().getDeclaredMethods();
		Method[] method2 = o.getClass().getDeclaredMethods();

		if (method1.length != method2.length)
			return false;

		for (int i = 0; i < method1.length; i++) {

			if (!method1[i].equals(method2[i]))
				return false;

			if (Modifier.isPublic(method1[i].getModifiers())) {

				// Methods with parameters, such as setters, are skipped; only no-argument methods
				// are invoked.
				if (method1[i].getParameterTypes().length != 0)
					continue;

				Class<?>[] paramTypes = {};
				Object val1 = null;
				Object val2 = null;

				try {

					// Invoking a lazy getter such as getBannerList creates an empty list on a null
					// field, so this comparison can change both objects' state.
					val1 = method1[i].invoke(this, (Object[]) paramTypes);

				} catch (IllegalAccessException e) {

					return false;

				} catch (IllegalArgumentException e) {

					return false;

				} catch (InvocationTargetException e) {

					return false;

				}

				// For a null val1 neither isInstance check holds, so its result is not compared;
				// other return types are ignored too.
				if (List.class.isInstance(val1)
						|| BaseDto.class.isInstance(val1)) {

					try {

						val2 = method2[i].invoke(o, (Object[]) paramTypes);

					} catch (IllegalAccessException e) {

						return false;

					} catch (IllegalArgumentException e) {

						return false;

					} catch (InvocationTargetException e) {

						return false;

					}

					// For lists, equals compares elements in order, each through its own equals,
					// so DTO lists are compared element by element.
					if (!val1.equals(val2))
						return false;
				}

			}

		}

		return true;
	}

}
