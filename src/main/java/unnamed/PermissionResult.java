/*
 * Immutable value object for one permission answer: the name, whether it was granted and whether a
 * rationale should be shown. equals and hashCode use all three fields, so two results are equal
 * only when all three match. name must be non-null for both methods.
 */
package unnamed;

public class PermissionResult {
	public final String name;
	public final boolean granted;
	public final boolean shouldShowRationale;

	PermissionResult(String name, boolean granted, boolean shouldShowRationale) {
		this.name = name;
		this.granted = granted;
		this.shouldShowRationale = shouldShowRationale;
	}

	@SuppressWarnings("SimplifiableIfStatement")
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		// Comparing with getClass means an instance of a subclass never equals an instance of this
		// class.
		if (o == null || getClass() != o.getClass())
			return false;

		PermissionResult that = (PermissionResult) o;

		if (granted != that.granted)
			return false;
		if (shouldShowRationale != that.shouldShowRationale)
			return false;
		return name.equals(that.name);
	}

	@Override
	public int hashCode() {
		int result = name.hashCode();
		// Worked example: for a name hash h with granted true and shouldShowRationale false, the
		// result is 31*(31*h+1)+0, which is 961h+31.
		result = 31 * result + (granted ? 1 : 0);
		result = 31 * result + (shouldShowRationale ? 1 : 0);
		return result;
	}

	@Override
	public String toString() {

		return "Permission{" +
				"name='" + name + '\'' +
				", granted=" + granted +
				", shouldShowRequestPermissionRationale=" + shouldShowRationale +
				'}';
	}
}
