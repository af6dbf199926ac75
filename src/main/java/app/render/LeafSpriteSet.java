/*
 * Defines texture rectangles for regions of one shared texture and turns them into named LeafQuad
 * sprites, which the animation classes pick up by field. Each static uvRect array holds the u of
 * the left edge, the v of the bottom edge, the u of the right edge and the v of the top edge.
 * createSprites() pairs each rectangle with a half-width and half-height, and must run before any
 * consumer constructor reads the part and quad fields. loadTexture() uploads the bitmap through
 * the given Texture and records the returned id.
 */
package app.render;

import android.content.Context;
import android.graphics.Bitmap;

public final class LeafSpriteSet {

    /**
     * LeafQuad maps u from [0] to [2], and v from 1 - [3] at the top to 1 - [1] at the bottom. For
     * uvRect01 that gives u 0.173883–0.235227 and v 0.90606–0.967404.
     */
    public static float[] uvRect01 = {0.173883F, 0.032596F, 0.235227F, 0.09394F};
    public static float[] uvRect02 = {0.921386F, 0.922923F, 0.9897F, 0.991236F};
    public static float[] uvRect03 = {0.517802F, 0.805346F, 0.55212F, 0.839664F};
    public static float[] uvRect04 = {0.267425F, 0.33416F, 0.46026F, 0.439881F};
    public static float[] uvRect05 = {0.466881F, 0.311154F, 0.502921F, 0.349196F};
    public static float[] uvRect06 = {0.008011F, 0.773908F, 0.338057F, 0.994275F};
    public static float[] uvRect07 = {0.268197F, 0.445964F, 0.514598F, 0.609164F};
    public static float[] uvRect08 = {0.646049F, 0.806287F, 0.912126F, 0.992351F};
    public static float[] uvRect09 = {0.022807F, 0.779742F, 0.980204F, 0.950703F};
    public static float[] uvRect10 = {0.540809F, 0.401359F, 0.57685F, 0.439402F};
    public static float[] uvRect11 = {0.341516F, 0.748292F, 0.507593F, 0.838392F};
    /**
     * uvRect12 through uvRect21 are ten cells of about equal size, 0.078138 wide and 0.103681
     * tall, in two rows of five. partM through partV draw them all at one half-size.
     */
    public static float[] uvRect12 = {0.529364F, 0.697213F, 0.607502F, 0.800894F};
    public static float[] uvRect13 = {0.612813F, 0.697213F, 0.690951F, 0.800894F};
    public static float[] uvRect14 = {0.697275F, 0.697213F, 0.775413F, 0.800894F};
    public static float[] uvRect15 = {0.780834F, 0.697213F, 0.858972F, 0.800894F};
    public static float[] uvRect16 = {0.865069F, 0.697213F, 0.943206F, 0.800894F};
    public static float[] uvRect17 = {0.529315F, 0.58778F, 0.607453F, 0.691461F};
    public static float[] uvRect18 = {0.613445F, 0.587486F, 0.691583F, 0.691168F};
    public static float[] uvRect19 = {0.697311F, 0.587986F, 0.775448F, 0.691667F};
    public static float[] uvRect20 = {0.781614F, 0.587643F, 0.859752F, 0.691325F};
    public static float[] uvRect21 = {0.865069F, 0.587267F, 0.943206F, 0.690948F};
    /**
     * uvRect22 through uvRect31 repeat the values of uvRect12 through uvRect21. partW through
     * quadF therefore show the same regions at a smaller half-size, 0.157347 by 0.232708.
     */
    public static float[] uvRect22 = {0.529364F, 0.697213F, 0.607502F, 0.800894F};
    public static float[] uvRect23 = {0.612813F, 0.697213F, 0.690951F, 0.800894F};
    public static float[] uvRect24 = {0.697275F, 0.697213F, 0.775413F, 0.800894F};
    public static float[] uvRect25 = {0.780834F, 0.697213F, 0.858972F, 0.800894F};
    public static float[] uvRect26 = {0.865069F, 0.697213F, 0.943206F, 0.800894F};
    public static float[] uvRect27 = {0.529315F, 0.58778F, 0.607453F, 0.691461F};
    public static float[] uvRect28 = {0.613445F, 0.587486F, 0.691583F, 0.691168F};
    public static float[] uvRect29 = {0.697311F, 0.587986F, 0.775448F, 0.691667F};
    public static float[] uvRect30 = {0.781614F, 0.587643F, 0.859752F, 0.691325F};
    public static float[] uvRect31 = {0.865069F, 0.587267F, 0.943206F, 0.690948F};
    public static float[] uvRect32 = {0.861984F, 0.528448F, 0.89579F, 0.581364F};
    /**
     * uvRect33 through uvRect41 share one cell size, about 0.032048 by 0.052915. quadH through
     * quadP use them at half-size 0.104904 by 0.175682.
     */
    public static float[] uvRect33 = {0.954764F, 0.747281F, 0.986812F, 0.800196F};
    public static float[] uvRect34 = {0.954764F, 0.687029F, 0.986812F, 0.739945F};
    public static float[] uvRect35 = {0.954764F, 0.625844F, 0.986812F, 0.67876F};
    public static float[] uvRect36 = {0.616349F, 0.528448F, 0.648397F, 0.581364F};
    public static float[] uvRect37 = {0.657906F, 0.528448F, 0.689954F, 0.581364F};
    public static float[] uvRect38 = {0.698212F, 0.528448F, 0.73026F, 0.581364F};
    public static float[] uvRect39 = {0.739539F, 0.528448F, 0.771587F, 0.581364F};
    public static float[] uvRect40 = {0.780647F, 0.528448F, 0.812695F, 0.581364F};
    public static float[] uvRect41 = {0.822408F, 0.528448F, 0.854456F, 0.581364F};
    public static float[] uvRect42 = {0.918293F, 0.80697F, 0.959173F, 0.847849F};
    public static float[] uvRect43 = {0.342262F, 0.843781F, 0.640193F, 0.994146F};
    public static float[] uvRect44 = {0.007961F, 0.613746F, 0.321481F, 0.769882F};
    public static float[] uvRect45 = {0.509733F, 0.311566F, 0.545773F, 0.349608F};
    public static float[] uvRect46 = {0.959381F, 0.89931F, 0.990348F, 0.917456F};
    public static float[] uvRect47 = {0.926224F, 0.854429F, 0.95099F, 0.914806F};
    public static float[] uvRect48 = {0.327138F, 0.623604F, 0.522572F, 0.737961F};
    public static float[] uvRect49 = {0.007682F, 0.005595F, 0.170327F, 0.093788F};
    public static float[] uvRect50 = {0.553095F, 0.311154F, 0.589135F, 0.349196F};
    public static float[] uvRect51 = {0.008419F, 0.09747F, 0.261006F, 0.350933F};
    public static float[] uvRect52 = {0.271319F, 0.143847F, 0.45588F, 0.328409F};
    public static float[] uvRect53 = {0.008419F, 0.35507F, 0.261006F, 0.608533F};
    public static float[] uvRect54 = {0.553095F, 0.355985F, 0.589135F, 0.394028F};
    public static float[] uvRect55 = {0.466567F, 0.356612F, 0.502608F, 0.394655F};
    public static float[] uvRect56 = {0.398849F, 0.002633F, 0.486198F, 0.138354F};
    public static float[] uvRect57 = {0.490581F, 0.002633F, 0.577931F, 0.138354F};
    public static float[] uvRect58 = {0.521702F, 0.446066F, 0.609051F, 0.581787F};
    public static float[] uvRect59 = {0.022807F, 0.605436F, 0.980204F, 0.740375F};
    public static float[] uvRect60 = {0.012009F, 0.160797F, 0.988064F, 0.822702F};
    public static float[] uvRect61 = {0.277885F, 0.017407F, 0.388593F, 0.130983F};
    public static float[] uvRect62 = {0.467285F, 0.401465F, 0.540339F, 0.439066F};
    public static float[] uvRect63 = {0.509831F, 0.355672F, 0.545871F, 0.393714F};
    /**
     * Spans the whole texture. After the flip, its top edge samples v 0 and its bottom edge
     * samples v 1.
     */
    public static float[] uvRectFull = {0f, 0f, 1f, 1f};
    /**
     * Set only by loadTexture.
     */
    public Texture textureLoader;
    /**
     * Every LeafQuad field below is null until createSprites() runs. Each call replaces them with
     * new quads and new buffers, and objects that copied a reference earlier keep the old quad.
     */
    public LeafQuad partB;
    public LeafQuad partC;
    public LeafQuad partD;
    public LeafQuad partE;
    public LeafQuad partF;
    public LeafQuad partG;
    public LeafQuad partH;
    public LeafQuad partI;
    public LeafQuad partJ;
    public LeafQuad partK;
    public LeafQuad partL;
    public LeafQuad partM;
    public LeafQuad partN;
    public LeafQuad partO;
    public LeafQuad partP;
    public LeafQuad partQ;
    public LeafQuad partR;
    public LeafQuad partS;
    public LeafQuad partT;
    public LeafQuad partU;
    public LeafQuad partV;
    public LeafQuad partW;
    public LeafQuad partX;
    public LeafQuad partY;
    public LeafQuad partZ;
    public LeafQuad quadA;
    public LeafQuad quadB;
    public LeafQuad quadC;
    public LeafQuad quadD;
    public LeafQuad quadE;
    public LeafQuad quadF;
    public LeafQuad quadG;
    public LeafQuad quadH;
    public LeafQuad quadI;
    public LeafQuad quadJ;
    public LeafQuad quadK;
    public LeafQuad quadL;
    public LeafQuad quadM;
    public LeafQuad quadN;
    public LeafQuad quadO;
    public LeafQuad quadP;
    public LeafQuad quadQ;
    public LeafQuad quadR;
    public LeafQuad quadS;
    public LeafQuad quadT;
    public LeafQuad quadU;
    public LeafQuad quadV;
    public LeafQuad quadW;
    public LeafQuad quadX;
    public LeafQuad quadY;
    public LeafQuad quadZ;
    public LeafQuad quadAa;
    public LeafQuad quadAb;
    public LeafQuad quadAc;
    public LeafQuad quadAd;
    public LeafQuad quadAe;
    public LeafQuad quadAf;
    public LeafQuad quadAg;
    public LeafQuad quadAh;
    public LeafQuad quadAi;
    public LeafQuad quadAj;
    public LeafQuad quadAk;
    public LeafQuad quadAl;
    public LeafQuad quadAm;
    /**
     * Stays -1 until loadTexture stores the id returned by Texture.uploadBitmap.
     */
    public int textureId = -1;
    Context context;

    /**
     * Only stores the context; no quads exist until createSprites() is called.
     */
    public LeafSpriteSet(Context context1) {
        context = context1;
    }

    /**
     * Each quad spans -halfWidth..halfWidth by -halfHeight..halfHeight in its own plane at z 0 and
     * is drawn as two triangles. partB, for example, is a square 0.286562 units wide.
     */
    public final void createSprites() {
        partB = new LeafQuad(0.143281F, 0.143281F, uvRect01);
        partC = new LeafQuad(0.338966F, 0.338966F, uvRect02);
        partD = new LeafQuad(0.071921F, 0.071921F, uvRect03);
        partE = new LeafQuad(1.177275F, 0.629733F, uvRect04);
        partF = new LeafQuad(0.09F, 0.095F, uvRect05);
        // LeafFall draws partG, and LeafCluster draws partH and partI, each of which is used for
        // two drifting leaves.
        partG = new LeafQuad(1.906606F, 1.050566F, uvRect06);
        partH = new LeafQuad(1.700659F, 1.181277F, uvRect07);
        partI = new LeafQuad(1.529317F, 1.108354F, uvRect08);
        partJ = new LeafQuad(0.803749F, 0.140894F, uvRect09);
        partK = new LeafQuad(0.09F, 0.095F, uvRect10);
        partL = new LeafQuad(1.114075F, 0.504095F, uvRect11);
        // LeafQuadHolder takes partM through partV in order, plus quadU.
        partM = new LeafQuad(0.455647F, 0.673878F, uvRect12);
        partN = new LeafQuad(0.455647F, 0.673878F, uvRect13);
        partO = new LeafQuad(0.455647F, 0.673878F, uvRect14);
        partP = new LeafQuad(0.455647F, 0.673878F, uvRect15);
        partQ = new LeafQuad(0.455647F, 0.673878F, uvRect16);
        partR = new LeafQuad(0.455647F, 0.673878F, uvRect17);
        partS = new LeafQuad(0.455647F, 0.673878F, uvRect18);
        partT = new LeafQuad(0.455647F, 0.673878F, uvRect19);
        partU = new LeafQuad(0.455647F, 0.673878F, uvRect20);
        partV = new LeafQuad(0.455647F, 0.673878F, uvRect21);
        partW = new LeafQuad(0.157347F, 0.232708F, uvRect22);
        partX = new LeafQuad(0.157347F, 0.232708F, uvRect23);
        partY = new LeafQuad(0.157347F, 0.232708F, uvRect24);
        partZ = new LeafQuad(0.157347F, 0.232708F, uvRect25);
        quadA = new LeafQuad(0.157347F, 0.232708F, uvRect26);
        quadB = new LeafQuad(0.157347F, 0.232708F, uvRect27);
        quadC = new LeafQuad(0.157347F, 0.232708F, uvRect28);
        quadD = new LeafQuad(0.157347F, 0.232708F, uvRect29);
        quadE = new LeafQuad(0.157347F, 0.232708F, uvRect30);
        quadF = new LeafQuad(0.157347F, 0.232708F, uvRect31);
        quadG = new LeafQuad(0.104904F, 0.175682F, uvRect32);
        quadH = new LeafQuad(0.104904F, 0.175682F, uvRect33);
        quadI = new LeafQuad(0.104904F, 0.175682F, uvRect34);
        quadJ = new LeafQuad(0.104904F, 0.175682F, uvRect35);
        quadK = new LeafQuad(0.104904F, 0.175682F, uvRect36);
        quadL = new LeafQuad(0.104904F, 0.175682F, uvRect37);
        quadM = new LeafQuad(0.104904F, 0.175682F, uvRect38);
        quadN = new LeafQuad(0.104904F, 0.175682F, uvRect39);
        quadO = new LeafQuad(0.104904F, 0.175682F, uvRect40);
        quadP = new LeafQuad(0.104904F, 0.175682F, uvRect41);
        quadQ = new LeafQuad(0.165122F, 0.165122F, uvRect42);
        // quadR and quadW are the two quads TwigPair animates.
        quadR = new LeafQuad(1.847117F, 0.966161F, uvRect43);
        quadS = new LeafQuad(1.620818F, 0.769978F, uvRect44);
        // The negative half-height swaps the top and bottom vertex rows relative to the texture
        // rows, so quadT shows its region flipped vertically.
        quadT = new LeafQuad(0.09F, -0.095F, uvRect45);
        // quadU and quadV use the same two half-sizes swapped, one wide and one tall. LeafCanopy
        // keeps quadV.
        quadU = new LeafQuad(0.160805F, 0.0767F, uvRect46);
        quadV = new LeafQuad(0.0767F, 0.160805F, uvRect47);
        quadW = new LeafQuad(1.721221F, 0.96037F, uvRect48);
        quadX = new LeafQuad(0.738867F, 0.402882F, uvRect49);
        quadY = new LeafQuad(0.09F, 0.095F, uvRect50);
        quadZ = new LeafQuad(1.440009F, 1.440009F, uvRect51);
        // quadAa is the quad LeafSpinGroup spins.
        quadAa = new LeafQuad(0.82238F, 0.82238F, uvRect52);
        quadAb = new LeafQuad(1.440009F, 1.440009F, uvRect53);
        quadAc = new LeafQuad(0.09F, 0.095F, uvRect54);
        quadAd = new LeafQuad(0.09F, 0.095F, uvRect55);
        quadAe = new LeafQuad(0.315924F, 0.401086F, uvRect56);
        quadAf = new LeafQuad(0.315924F, 0.401086F, uvRect57);
        quadAg = new LeafQuad(0.315924F, 0.401086F, uvRect58);
        quadAh = new LeafQuad(0.95085F, 0.140894F, uvRect59);
        // quadAi and quadAj have nearly the same half-sizes and are the largest sprites here,
        // about 5.26 by 3.56 units.
        quadAi = new LeafQuad(2.628386F, 1.782423F, uvRect60);
        quadAj = new LeafQuad(2.628387F, 1.782425F, uvRect61);
        quadAk = new LeafQuad(0.200109F, 0.095F, uvRect62);
        quadAl = new LeafQuad(0.09F, 0.095F, uvRect63);
        // quadAm is the only sprite using the full texture, at 1.8 by 0.6 units.
        quadAm = new LeafQuad(0.9F, 0.3F, uvRectFull);
    }

    /**
     * Can be called before or after createSprites(), since neither method reads the fields the
     * other writes.
     */
    public final void loadTexture(Texture texture, Bitmap bitmap) {
        textureLoader = texture;
        textureId = texture.uploadBitmap(bitmap);
    }

}
