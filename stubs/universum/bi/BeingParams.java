// Stand-in for the Universum game's API: a being's most energy (M) and speed (S).
package universum.bi;

public class BeingParams {
	public float M, S;

	public BeingParams(float M, float S) {
		this.M = M;
		this.S = S;
	}
}
