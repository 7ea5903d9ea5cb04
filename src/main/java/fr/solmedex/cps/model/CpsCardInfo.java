/*
 * Holds a tree of plain, mutable string records. A CpsCardInfo root groups an id-card record, a
 * name record, a language-code record, an info record, a list of activity records (each may carry
 * one CpsSitFacturationPs) and an int index into that list. Each type offers getters and setters,
 * a no-argument and an all-argument constructor, and a fluent builder from a static builder()
 * method. Each also has equals, hashCode and toString, which walk its fields in declaration order
 * and recurse into nested records. No value is validated, so null or empty strings pass through
 * unchanged.
 */
package fr.solmedex.cps.model;

import fr.solmedex.cps.CpsObjectNames;

import java.util.Collection;
import java.util.List;

/**
 * Root record. Its fields are set by the all-argument constructor, by setters after the
 * no-argument constructor, or through CpsCardInfoBuilder. The builder path differs in one respect:
 * activitiesPs comes out as a non-null, unmodifiable list.
 */
public class CpsCardInfo {

    private CpsIdCard idCard;
    private CpsNamePs namePs;
    private CpsLangPs langPs;
    private CpsInfoPs infoPs;
    /**
     * Null after the no-argument constructor, but never null when built by CpsCardInfoBuilder,
     * which substitutes an empty list. That difference matters for equals, because a null list and
     * an empty list compare unequal.
     */
    private List<CpsActivityPs> activitiesPs;
    /**
     * An index into activitiesPs by name only; nothing here ties it to the list. Any int is
     * accepted, including negatives or values past the end, so code that indexes the list with it
     * has to check the range itself.
     */
    private int selectedActivity;

    /**
     * Entry point for building. The builder's constructor is package-private, so code outside this
     * package can only get one here.
     */
    public static CpsCardInfoBuilder builder() {
        return new CpsCardInfoBuilder();
    }

    public CpsIdCard getIdCard() {
        return idCard;
    }

    public CpsNamePs getNamePs() {
        return namePs;
    }

    public CpsLangPs getLangPs() {
        return langPs;
    }

    public CpsInfoPs getInfoPs() {
        return infoPs;
    }

    /**
     * Returns the stored list itself, not a copy. For an object made by the builder that list is
     * unmodifiable, and add or remove on it throws UnsupportedOperationException. For a list
     * passed to the setter or constructor, changes made through either reference are shared.
     */
    public List<CpsActivityPs> getActivitiesPs() {
        return activitiesPs;
    }

    public int getSelectedActivity() {
        return selectedActivity;
    }

    public void setIdCard(final CpsIdCard idCard) {
        this.idCard = idCard;
    }

    public void setNamePs(final CpsNamePs namePs) {
        this.namePs = namePs;
    }

    public void setLangPs(final CpsLangPs langPs) {
        this.langPs = langPs;
    }

    public void setInfoPs(final CpsInfoPs infoPs) {
        this.infoPs = infoPs;
    }

    /**
     * Stores the reference as given, with no copy and no null check. The replacement list is
     * neither frozen nor checked against selectedActivity.
     */
    public void setActivitiesPs(final List<CpsActivityPs> activitiesPs) {
        this.activitiesPs = activitiesPs;
    }

    /**
     * Changes only the index; activitiesPs stays as it is, so the two can fall out of step.
     */
    public void setSelectedActivity(final int selectedActivity) {
        this.selectedActivity = selectedActivity;
    }

    /**
     * Two CpsCardInfo objects are equal when selectedActivity matches and every object field is
     * equal or both are null. The comparison recurses through the nested records' own equals
     * methods.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof CpsCardInfo)) return false;
        final CpsCardInfo other = (CpsCardInfo) o;
        // Asking the other object, not this one, lets a subclass that overrides canEqual refuse
        // equality in both directions. Without it, a.equals(b) and b.equals(a) could disagree.
        if (!other.canEqual(this)) return false;
        // The primitive field is compared first, so objects that differ only in the index are
        // rejected before any nested record is compared.
        if (this.getSelectedActivity() != other.getSelectedActivity()) return false;
        final java.lang.Object this$idCard = this.getIdCard();
        final java.lang.Object other$idCard = other.getIdCard();
        // Null-safe comparison: when this side is null, the other side must also be null;
        // otherwise equals on this side decides. The same pattern repeats for each field below.
        if (this$idCard == null ? other$idCard != null : !this$idCard.equals(other$idCard)) return false;
        final java.lang.Object this$namePs = this.getNamePs();
        final java.lang.Object other$namePs = other.getNamePs();
        if (this$namePs == null ? other$namePs != null : !this$namePs.equals(other$namePs)) return false;
        final java.lang.Object this$langPs = this.getLangPs();
        final java.lang.Object other$langPs = other.getLangPs();
        if (this$langPs == null ? other$langPs != null : !this$langPs.equals(other$langPs)) return false;
        final java.lang.Object this$infoPs = this.getInfoPs();
        final java.lang.Object other$infoPs = other.getInfoPs();
        if (this$infoPs == null ? other$infoPs != null : !this$infoPs.equals(other$infoPs)) return false;
        final java.lang.Object this$activitiesPs = this.getActivitiesPs();
        final java.lang.Object other$activitiesPs = other.getActivitiesPs();
        // List equals is order-sensitive and element-by-element. For example, activities [a, b]
        // and [b, a] make two CpsCardInfo objects unequal even when everything else matches.
        if (this$activitiesPs == null ? other$activitiesPs != null : !this$activitiesPs.equals(other$activitiesPs))
            return false;
        return true;
    }

    /**
     * Overridden by a subclass that adds state, so that instances of this class and the subclass
     * never compare equal.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof CpsCardInfo;
    }

    /**
     * Folds the fields in the order equals uses, multiplying by 59 and adding each field's hash,
     * or 43 for null. Equal objects therefore get equal hashes. The int arithmetic wraps silently
     * on overflow, which only spreads the value.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        // Worked start: with selectedActivity 2, result becomes 1*59+2 = 61. A null idCard then
        // gives 61*59+43 = 3642.
        result = result * PRIME + this.getSelectedActivity();
        final java.lang.Object $idCard = this.getIdCard();
        // Because a null field contributes a fixed 43, a field that is null and a field whose own
        // hash happens to be 43 add the same amount. equals still separates them.
        result = result * PRIME + ($idCard == null ? 43 : $idCard.hashCode());
        final java.lang.Object $namePs = this.getNamePs();
        result = result * PRIME + ($namePs == null ? 43 : $namePs.hashCode());
        final java.lang.Object $langPs = this.getLangPs();
        result = result * PRIME + ($langPs == null ? 43 : $langPs.hashCode());
        final java.lang.Object $infoPs = this.getInfoPs();
        result = result * PRIME + ($infoPs == null ? 43 : $infoPs.hashCode());
        final java.lang.Object $activitiesPs = this.getActivitiesPs();
        result = result * PRIME + ($activitiesPs == null ? 43 : $activitiesPs.hashCode());
        return result;
    }

    /**
     * Builds the text by string concatenation, so null fields print as "null". Nested records
     * print through their own toString, giving one nested line for the whole tree.
     */
    @Override
    public String toString() {
        return "CpsCardInfo(idCard=" + this.getIdCard() + ", namePs=" + this.getNamePs() + ", langPs=" + this.getLangPs() + ", infoPs=" + this.getInfoPs() + ", activitiesPs=" + this.getActivitiesPs() + ", selectedActivity=" + this.getSelectedActivity() + ")";
    }

    /**
     * Leaves every object field null and selectedActivity 0. Callers must set activitiesPs before
     * iterating it.
     */
    public CpsCardInfo() {
    }

    /**
     * Stores every argument as given; the list is neither copied nor wrapped. Later changes to the
     * caller's list show through getActivitiesPs.
     */
    public CpsCardInfo(final CpsIdCard idCard, final CpsNamePs namePs, final CpsLangPs langPs, final CpsInfoPs infoPs, final List<CpsActivityPs> activitiesPs, final int selectedActivity) {
        this.idCard = idCard;
        this.namePs = namePs;
        this.langPs = langPs;
        this.infoPs = infoPs;
        this.activitiesPs = activitiesPs;
        this.selectedActivity = selectedActivity;
    }

    /**
     * Five-string record with no rules linking its fields. Equality and hashing cover all five.
     */
    public static class CpsIdCard {

        /**
         * Public, static and shared by every instance. It holds a constant taken from
         * CpsObjectNames, tied to this type rather than to any instance.
         */
        public static CpsObjectNames OBJECT_NAME = CpsObjectNames.CPS_ID_CARD;

        private String idEmet;
        private String idCarteLog;
        private String categorieCarte;
        /**
         * Like dateFinVal, kept as a raw String; nothing in this type parses, orders or compares
         * the two dates.
         */
        private String dateDebutVal;
        private String dateFinVal;

        /**
         * Returns a fresh builder each call, so separate builds never share pending values.
         */
        public static CpsIdCardBuilder builder() {
            return new CpsIdCardBuilder();
        }

        public String getIdEmet() {
            return idEmet;
        }

        public String getIdCarteLog() {
            return idCarteLog;
        }

        public String getCategorieCarte() {
            return categorieCarte;
        }

        public String getDateDebutVal() {
            return dateDebutVal;
        }

        public String getDateFinVal() {
            return dateFinVal;
        }

        public void setIdEmet(final String idEmet) {
            this.idEmet = idEmet;
        }

        public void setIdCarteLog(final String idCarteLog) {
            this.idCarteLog = idCarteLog;
        }

        public void setCategorieCarte(final String categorieCarte) {
            this.categorieCarte = categorieCarte;
        }

        public void setDateDebutVal(final String dateDebutVal) {
            this.dateDebutVal = dateDebutVal;
        }

        public void setDateFinVal(final String dateFinVal) {
            this.dateFinVal = dateFinVal;
        }

        /**
         * Compares all five strings in declaration order with the null-safe pattern. The first
         * mismatch returns false without looking at the rest.
         */
        @Override
        public boolean equals(final Object o) {
            if (o == this) return true;
            if (!(o instanceof CpsIdCard)) return false;
            final CpsIdCard other = (CpsIdCard) o;
            // Symmetry guard; see the root class's use of canEqual.
            if (!other.canEqual(this)) return false;
            final java.lang.Object this$idEmet = this.getIdEmet();
            final java.lang.Object other$idEmet = other.getIdEmet();
            if (this$idEmet == null ? other$idEmet != null : !this$idEmet.equals(other$idEmet)) return false;
            final java.lang.Object this$idCarteLog = this.getIdCarteLog();
            final java.lang.Object other$idCarteLog = other.getIdCarteLog();
            if (this$idCarteLog == null ? other$idCarteLog != null : !this$idCarteLog.equals(other$idCarteLog))
                return false;
            final java.lang.Object this$categorieCarte = this.getCategorieCarte();
            final java.lang.Object other$categorieCarte = other.getCategorieCarte();
            if (this$categorieCarte == null ? other$categorieCarte != null : !this$categorieCarte.equals(other$categorieCarte))
                return false;
            final java.lang.Object this$dateDebutVal = this.getDateDebutVal();
            final java.lang.Object other$dateDebutVal = other.getDateDebutVal();
            if (this$dateDebutVal == null ? other$dateDebutVal != null : !this$dateDebutVal.equals(other$dateDebutVal))
                return false;
            final java.lang.Object this$dateFinVal = this.getDateFinVal();
            final java.lang.Object other$dateFinVal = other.getDateFinVal();
            if (this$dateFinVal == null ? other$dateFinVal != null : !this$dateFinVal.equals(other$dateFinVal))
                return false;
            return true;
        }

        protected boolean canEqual(final Object other) {
            return other instanceof CpsIdCard;
        }

        /**
         * Worked value: with all five fields null, the fold gives 102, 6061, 357642, 21100921 and
         * then 1244954382. CpsNamePs and CpsSitFacturationPs also have five fields, so an all-null
         * instance of either hashes to the same number. They still differ under equals, because
         * the instanceof checks fail.
         */
        @Override
        public int hashCode() {
            final int PRIME = 59;
            int result = 1;
            final java.lang.Object $idEmet = this.getIdEmet();
            result = result * PRIME + ($idEmet == null ? 43 : $idEmet.hashCode());
            final java.lang.Object $idCarteLog = this.getIdCarteLog();
            result = result * PRIME + ($idCarteLog == null ? 43 : $idCarteLog.hashCode());
            final java.lang.Object $categorieCarte = this.getCategorieCarte();
            result = result * PRIME + ($categorieCarte == null ? 43 : $categorieCarte.hashCode());
            final java.lang.Object $dateDebutVal = this.getDateDebutVal();
            result = result * PRIME + ($dateDebutVal == null ? 43 : $dateDebutVal.hashCode());
            final java.lang.Object $dateFinVal = this.getDateFinVal();
            result = result * PRIME + ($dateFinVal == null ? 43 : $dateFinVal.hashCode());
            return result;
        }

        @Override
        public String toString() {
            return "CpsCardInfo.CpsIdCard(idEmet=" + this.getIdEmet() + ", idCarteLog=" + this.getIdCarteLog() + ", categorieCarte=" + this.getCategorieCarte() + ", dateDebutVal=" + this.getDateDebutVal() + ", dateFinVal=" + this.getDateFinVal() + ")";
        }

        /**
         * All fields null; suited to filling in through the setters one by one.
         */
        public CpsIdCard() {
        }

        /**
         * Argument order must match the field order. All parameters are Strings, so swapping two
         * compiles without complaint.
         */
        public CpsIdCard(final String idEmet, final String idCarteLog, final String categorieCarte, final String dateDebutVal, final String dateFinVal) {
            this.idEmet = idEmet;
            this.idCarteLog = idCarteLog;
            this.categorieCarte = categorieCarte;
            this.dateDebutVal = dateDebutVal;
            this.dateFinVal = dateFinVal;
        }

        /**
         * Accumulates values in its own fields until build() is called. Unset fields reach the
         * record as null.
         */
        public static class CpsIdCardBuilder {

            private String idEmet;
            private String idCarteLog;
            private String categorieCarte;
            private String dateDebutVal;
            private String dateFinVal;

            /**
             * Package-private; reached from elsewhere through CpsIdCard.builder().
             */
            CpsIdCardBuilder() {
            }

            /**
             * Returns this so calls can be chained. A repeated call for the same field keeps only
             * the last value.
             */
            public CpsIdCardBuilder idEmet(final String idEmet) {
                this.idEmet = idEmet;
                return this;
            }

            public CpsIdCardBuilder idCarteLog(final String idCarteLog) {
                this.idCarteLog = idCarteLog;
                return this;
            }

            public CpsIdCardBuilder categorieCarte(final String categorieCarte) {
                this.categorieCarte = categorieCarte;
                return this;
            }

            public CpsIdCardBuilder dateDebutVal(final String dateDebutVal) {
                this.dateDebutVal = dateDebutVal;
                return this;
            }

            public CpsIdCardBuilder dateFinVal(final String dateFinVal) {
                this.dateFinVal = dateFinVal;
                return this;
            }

            /**
             * Each call creates a new CpsIdCard from the current values, so one builder can
             * produce several records. Changing it afterwards does not affect records already
             * built.
             */
            public CpsIdCard build() {
                return new CpsIdCard(this.idEmet, this.idCarteLog, this.categorieCarte, this.dateDebutVal, this.dateFinVal);
            }

            /**
             * Prints the pending values; this is not a CpsIdCard and does not show up in equality.
             */
            @Override
            public String toString() {
                return "CpsCardInfo.CpsIdCard.CpsIdCardBuilder(idEmet=" + this.idEmet + ", idCarteLog=" + this.idCarteLog + ", categorieCarte=" + this.categorieCarte + ", dateDebutVal=" + this.dateDebutVal + ", dateFinVal=" + this.dateFinVal + ")";
            }
        }
    }

    /**
     * Name-related record: four single strings and one list of strings. The list is the only field
     * that can be changed from outside through a shared reference.
     */
    public static class CpsNamePs {

        public static CpsObjectNames OBJECT_NAME = CpsObjectNames.CPS_NAME_PS;

        private String codeCivilite;
        private String nomPatronymique;
        private String nomMarital;
        /**
         * May be null or empty. Neither the setter nor the builder copies or wraps it.
         */
        private List<String> prenoms;
        private String prenomUsuel;

        public static CpsNamePsBuilder builder() {
            return new CpsNamePsBuilder();
        }

        public String getCodeCivilite() {
            return codeCivilite;
        }

        public String getNomPatronymique() {
            return nomPatronymique;
        }

        public String getNomMarital() {
            return nomMarital;
        }

        /**
         * Returns the stored list reference, so a caller adding to it changes this record, its
         * equality and its hash code.
         */
        public List<String> getPrenoms() {
            return prenoms;
        }

        public String getPrenomUsuel() {
            return prenomUsuel;
        }

        public void setCodeCivilite(final String codeCivilite) {
            this.codeCivilite = codeCivilite;
        }

        public void setNomPatronymique(final String nomPatronymique) {
            this.nomPatronymique = nomPatronymique;
        }

        public void setNomMarital(final String nomMarital) {
            this.nomMarital = nomMarital;
        }

        /**
         * Stores the caller's list itself. Mutating that list afterwards changes this record too.
         */
        public void setPrenoms(final List<String> prenoms) {
            this.prenoms = prenoms;
        }

        public void setPrenomUsuel(final String prenomUsuel) {
            this.prenomUsuel = prenomUsuel;
        }

        @Override
        public boolean equals(final Object o) {
            if (o == this) return true;
            if (!(o instanceof CpsNamePs)) return false;
            final CpsNamePs other = (CpsNamePs) o;
            if (!other.canEqual(this)) return false;
            final java.lang.Object this$codeCivilite = this.getCodeCivilite();
            final java.lang.Object other$codeCivilite = other.getCodeCivilite();
            if (this$codeCivilite == null ? other$codeCivilite != null : !this$codeCivilite.equals(other$codeCivilite))
                return false;
            final java.lang.Object this$nomPatronymique = this.getNomPatronymique();
            final java.lang.Object other$nomPatronymique = other.getNomPatronymique();
            if (this$nomPatronymique == null ? other$nomPatronymique != null : !this$nomPatronymique.equals(other$nomPatronymique))
                return false;
            final java.lang.Object this$nomMarital = this.getNomMarital();
            final java.lang.Object other$nomMarital = other.getNomMarital();
            if (this$nomMarital == null ? other$nomMarital != null : !this$nomMarital.equals(other$nomMarital))
                return false;
            final java.lang.Object this$prenoms = this.getPrenoms();
            final java.lang.Object other$prenoms = other.getPrenoms();
            // Order-sensitive list comparison: ["A", "B"] and ["B", "A"] make the records unequal,
            // and a null list never equals an empty one.
            if (this$prenoms == null ? other$prenoms != null : !this$prenoms.equals(other$prenoms)) return false;
            final java.lang.Object this$prenomUsuel = this.getPrenomUsuel();
            final java.lang.Object other$prenomUsuel = other.getPrenomUsuel();
            if (this$prenomUsuel == null ? other$prenomUsuel != null : !this$prenomUsuel.equals(other$prenomUsuel))
                return false;
            return true;
        }

        protected boolean canEqual(final Object other) {
            return other instanceof CpsNamePs;
        }

        @Override
        public int hashCode() {
            final int PRIME = 59;
            int result = 1;
            final java.lang.Object $codeCivilite = this.getCodeCivilite();
            result = result * PRIME + ($codeCivilite == null ? 43 : $codeCivilite.hashCode());
            final java.lang.Object $nomPatronymique = this.getNomPatronymique();
            result = result * PRIME + ($nomPatronymique == null ? 43 : $nomPatronymique.hashCode());
            final java.lang.Object $nomMarital = this.getNomMarital();
            result = result * PRIME + ($nomMarital == null ? 43 : $nomMarital.hashCode());
            final java.lang.Object $prenoms = this.getPrenoms();
            // The list's hash depends on its current contents. Mutating prenoms while the record
            // sits in a HashSet or a HashMap key makes the record unfindable there.
            result = result * PRIME + ($prenoms == null ? 43 : $prenoms.hashCode());
            final java.lang.Object $prenomUsuel = this.getPrenomUsuel();
            result = result * PRIME + ($prenomUsuel == null ? 43 : $prenomUsuel.hashCode());
            return result;
        }

        @Override
        public String toString() {
            return "CpsCardInfo.CpsNamePs(codeCivilite=" + this.getCodeCivilite() + ", nomPatronymique=" + this.getNomPatronymique() + ", nomMarital=" + this.getNomMarital() + ", prenoms=" + this.getPrenoms() + ", prenomUsuel=" + this.getPrenomUsuel() + ")";
        }

        public CpsNamePs() {
        }

        /**
         * Keeps the list reference unchanged, unlike the collecting builders elsewhere in this
         * class.
         */
        public CpsNamePs(final String codeCivilite, final String nomPatronymique, final String nomMarital, final List<String> prenoms, final String prenomUsuel) {
            this.codeCivilite = codeCivilite;
            this.nomPatronymique = nomPatronymique;
            this.nomMarital = nomMarital;
            this.prenoms = prenoms;
            this.prenomUsuel = prenomUsuel;
        }

        /**
         * Unlike CpsCardInfoBuilder and CpsLangPsBuilder, it takes the prenoms list whole and has
         * no single-item adder or clear method.
         */
        public static class CpsNamePsBuilder {

            private String codeCivilite;
            private String nomPatronymique;
            private String nomMarital;
            private List<String> prenoms;
            private String prenomUsuel;

            CpsNamePsBuilder() {
            }

            public CpsNamePsBuilder codeCivilite(final String codeCivilite) {
                this.codeCivilite = codeCivilite;
                return this;
            }

            public CpsNamePsBuilder nomPatronymique(final String nomPatronymique) {
                this.nomPatronymique = nomPatronymique;
                return this;
            }

            public CpsNamePsBuilder nomMarital(final String nomMarital) {
                this.nomMarital = nomMarital;
                return this;
            }

            /**
             * Stores the reference; a later change to the caller's list also reaches the record
             * returned by build().
             */
            public CpsNamePsBuilder prenoms(final List<String> prenoms) {
                this.prenoms = prenoms;
                return this;
            }

            public CpsNamePsBuilder prenomUsuel(final String prenomUsuel) {
                this.prenomUsuel = prenomUsuel;
                return this;
            }

            /**
             * Copies only references, so every record built from this builder shares the same
             * prenoms list.
             */
            public CpsNamePs build() {
                return new CpsNamePs(this.codeCivilite, this.nomPatronymique, this.nomMarital, this.prenoms, this.prenomUsuel);
            }

            @Override
            public String toString() {
                return "CpsCardInfo.CpsNamePs.CpsNamePsBuilder(codeCivilite=" + this.codeCivilite + ", nomPatronymique=" + this.nomPatronymique + ", nomMarital=" + this.nomMarital + ", prenoms=" + this.prenoms + ", prenomUsuel=" + this.prenomUsuel + ")";
            }
        }
    }

    /**
     * Six-string record, compared and hashed over all six fields in declaration order.
     */
    public static class CpsInfoPs {

        /**
         * A static, class-level constant from CpsObjectNames; no instance value changes it.
         */
        public static CpsObjectNames OBJECT_NAME = CpsObjectNames.CPS_INFO_PS;

        private String typeCartePs;

        private String idNatPs;

        private String codeProfessionPs;

        private String codeProfessionPf;

        private String nomExerc;

        private String specOrdRpps;

        /**
         * Fresh builder per call; every field left unset becomes null.
         */
        public static CpsInfoPsBuilder builder() {
            return new CpsInfoPsBuilder();
        }

        public String getTypeCartePs() {
            return typeCartePs;
        }

        public String getIdNatPs() {
            return idNatPs;
        }

        public String getCodeProfessionPs() {
            return codeProfessionPs;
        }

        public String getCodeProfessionPf() {
            return codeProfessionPf;
        }

        public String getNomExerc() {
            return nomExerc;
        }

        public String getSpecOrdRpps() {
            return specOrdRpps;
        }

        public void setTypeCartePs(final String typeCartePs) {
            this.typeCartePs = typeCartePs;
        }

        public void setIdNatPs(final String idNatPs) {
            this.idNatPs = idNatPs;
        }

        public void setCodeProfessionPs(final String codeProfessionPs) {
            this.codeProfessionPs = codeProfessionPs;
        }

        public void setCodeProfessionPf(final String codeProfessionPf) {
            this.codeProfessionPf = codeProfessionPf;
        }

        public void setNomExerc(final String nomExerc) {
            this.nomExerc = nomExerc;
        }

        public void setSpecOrdRpps(final String specOrdRpps) {
            this.specOrdRpps = specOrdRpps;
        }

        /**
         * Null-safe comparison of all six strings; string equality is case-sensitive, so values
         * that differ only in letter case make records unequal.
         */
        @Override
        public boolean equals(final Object o) {
            if (o == this) return true;
            if (!(o instanceof CpsInfoPs)) return false;
            final CpsInfoPs other = (CpsInfoPs) o;
            if (!other.canEqual(this)) return false;
            final java.lang.Object this$typeCartePs = this.getTypeCartePs();
            final java.lang.Object other$typeCartePs = other.getTypeCartePs();
            if (this$typeCartePs == null ? other$typeCartePs != null : !this$typeCartePs.equals(other$typeCartePs))
                return false;
            final java.lang.Object this$idNatPs = this.getIdNatPs();
            final java.lang.Object other$idNatPs = other.getIdNatPs();
            if (this$idNatPs == null ? other$idNatPs != null : !this$idNatPs.equals(other$idNatPs)) return false;
            final java.lang.Object this$codeProfessionPs = this.getCodeProfessionPs();
            final java.lang.Object other$codeProfessionPs = other.getCodeProfessionPs();
            if (this$codeProfessionPs == null ? other$codeProfessionPs != null : !this$codeProfessionPs.equals(other$codeProfessionPs))
                return false;
            final java.lang.Object this$codeProfessionPf = this.getCodeProfessionPf();
            final java.lang.Object other$codeProfessionPf = other.getCodeProfessionPf();
            if (this$codeProfessionPf == null ? other$codeProfessionPf != null : !this$codeProfessionPf.equals(other$codeProfessionPf))
                return false;
            final java.lang.Object this$nomExerc = this.getNomExerc();
            final java.lang.Object other$nomExerc = other.getNomExerc();
            if (this$nomExerc == null ? other$nomExerc != null : !this$nomExerc.equals(other$nomExerc)) return false;
            final java.lang.Object this$specOrdRpps = this.getSpecOrdRpps();
            final java.lang.Object other$specOrdRpps = other.getSpecOrdRpps();
            if (this$specOrdRpps == null ? other$specOrdRpps != null : !this$specOrdRpps.equals(other$specOrdRpps))
                return false;
            return true;
        }

        protected boolean canEqual(final Object other) {
            return other instanceof CpsInfoPs;
        }

        /**
         * Same 59-and-43 fold over six fields. With all six null the intermediate value passes the
         * int range and wraps, which is harmless for a hash.
         */
        @Override
        public int hashCode() {
            final int PRIME = 59;
            int result = 1;
            final java.lang.Object $typeCartePs = this.getTypeCartePs();
            result = result * PRIME + ($typeCartePs == null ? 43 : $typeCartePs.hashCode());
            final java.lang.Object $idNatPs = this.getIdNatPs();
            result = result * PRIME + ($idNatPs == null ? 43 : $idNatPs.hashCode());
            final java.lang.Object $codeProfessionPs = this.getCodeProfessionPs();
            result = result * PRIME + ($codeProfessionPs == null ? 43 : $codeProfessionPs.hashCode());
            final java.lang.Object $codeProfessionPf = this.getCodeProfessionPf();
            result = result * PRIME + ($codeProfessionPf == null ? 43 : $codeProfessionPf.hashCode());
            final java.lang.Object $nomExerc = this.getNomExerc();
            result = result * PRIME + ($nomExerc == null ? 43 : $nomExerc.hashCode());
            final java.lang.Object $specOrdRpps = this.getSpecOrdRpps();
            result = result * PRIME + ($specOrdRpps == null ? 43 : $specOrdRpps.hashCode());
            return result;
        }

        @Override
        public String toString() {
            return "CpsCardInfo.CpsInfoPs(typeCartePs=" + this.getTypeCartePs() + ", idNatPs=" + this.getIdNatPs() + ", codeProfessionPs=" + this.getCodeProfessionPs() + ", codeProfessionPf=" + this.getCodeProfessionPf() + ", nomExerc=" + this.getNomExerc() + ", specOrdRpps=" + this.getSpecOrdRpps() + ")";
        }

        public CpsInfoPs() {
        }

        /**
         * Six positional String parameters; their order must match the field order, and the
         * compiler cannot catch a swap.
         */
        public CpsInfoPs(final String typeCartePs, final String idNatPs, final String codeProfessionPs,
                         final String codeProfessionPf, final String nomExerc, final String specOrdRpps) {
            this.typeCartePs = typeCartePs;
            this.idNatPs = idNatPs;
            this.codeProfessionPs = codeProfessionPs;
            this.codeProfessionPf = codeProfessionPf;
            this.nomExerc = nomExerc;
            this.specOrdRpps = specOrdRpps;
        }

        /**
         * Collects the six strings until build(); there are no list-valued fields here, so nothing
         * is copied.
         */
        public static class CpsInfoPsBuilder {

            private String typeCartePs;

            private String idNatPs;

            private String codeProfessionPs;

            private String codeProfessionPf;

            private String nomExerc;

            private String specOrdRpps;

            CpsInfoPsBuilder() {
            }

            public CpsInfoPsBuilder typeCartePs(final String typeCartePs) {
                this.typeCartePs = typeCartePs;
                return this;
            }

            public CpsInfoPsBuilder idNatPs(final String idNatPs) {
                this.idNatPs = idNatPs;
                return this;
            }

            public CpsInfoPsBuilder codeProfessionPs(final String codeProfessionPs) {
                this.codeProfessionPs = codeProfessionPs;
                return this;
            }

            public CpsInfoPsBuilder codeProfessionPf(final String codeProfessionPf) {
                this.codeProfessionPf = codeProfessionPf;
                return this;
            }

            public CpsInfoPsBuilder nomExerc(final String nomExerc) {
                this.nomExerc = nomExerc;
                return this;
            }

            public CpsInfoPsBuilder specOrdRpps(final String specOrdRpps) {
                this.specOrdRpps = specOrdRpps;
                return this;
            }

            /**
             * Creates a new record per call, so later setter calls on the builder leave earlier
             * results untouched.
             */
            public CpsInfoPs build() {
                return new CpsInfoPs(this.typeCartePs, this.idNatPs, this.codeProfessionPs, this.codeProfessionPf, this.nomExerc, this.specOrdRpps);
            }

            @Override
            public String toString() {
                return "CpsCardInfo.CpsInfoPs.CpsInfoPsBuilder(typeCartePs=" + this.typeCartePs + ", idNatPs=" + this.idNatPs + ", codeProfessionPs=" + this.codeProfessionPs + ", codeProfessionPf=" + this.codeProfessionPf + ", nomExerc=" + this.nomExerc + ", specOrdRpps=" + this.specOrdRpps + ")";
            }
        }
    }

    /**
     * One entry of the root's activitiesPs list: seven strings and an optional nested
     * CpsSitFacturationPs. Unlike four of the other records, it defines no OBJECT_NAME constant.
     */
    public static class CpsActivityPs {

        private String modeExerc;

        private String statutExerc;

        private String tablPharm;

        private String noLogSit;

        private String structRaisSoc;

        private String structIdNat;

        private String structSecActRpps;

        /**
         * Null means absent; hasFacturationInfo reports that without exposing the reference.
         */
        private CpsSitFacturationPs facturationInfo;

        /**
         * True whenever a CpsSitFacturationPs object is attached, even if every field inside it is
         * null.
         */
        public boolean hasFacturationInfo() {
            return facturationInfo != null;
        }

        public static CpsActivityPsBuilder builder() {
            return new CpsActivityPsBuilder();
        }

        public String getModeExerc() {
            return modeExerc;
        }

        public String getStatutExerc() {
            return statutExerc;
        }

        public String getTablPharm() {
            return tablPharm;
        }

        public String getNoLogSit() {
            return noLogSit;
        }

        public String getStructRaisSoc() {
            return structRaisSoc;
        }

        public String getStructIdNat() {
            return structIdNat;
        }

        public String getStructSecActRpps() {
            return structSecActRpps;
        }

        /**
         * Returns the nested record itself, so changing it through its setters also changes this
         * activity's equality and hash.
         */
        public CpsSitFacturationPs getFacturationInfo() {
            return facturationInfo;
        }

        public void setModeExerc(final String modeExerc) {
            this.modeExerc = modeExerc;
        }

        public void setStatutExerc(final String statutExerc) {
            this.statutExerc = statutExerc;
        }

        public void setTablPharm(final String tablPharm) {
            this.tablPharm = tablPharm;
        }

        public void setNoLogSit(final String noLogSit) {
            this.noLogSit = noLogSit;
        }

        public void setStructRaisSoc(final String structRaisSoc) {
            this.structRaisSoc = structRaisSoc;
        }

        public void setStructIdNat(final String structIdNat) {
            this.structIdNat = structIdNat;
        }

        public void setStructSecActRpps(final String structSecActRpps) {
            this.structSecActRpps = structSecActRpps;
        }

        public void setFacturationInfo(final CpsSitFacturationPs facturationInfo) {
            this.facturationInfo = facturationInfo;
        }

        /**
         * Compares the seven strings first, then the nested record. Two activities are equal only
         * if their billing records are equal or both absent.
         */
        @Override
        public boolean equals(final Object o) {
            if (o == this) return true;
            if (!(o instanceof CpsActivityPs)) return false;
            final CpsActivityPs other = (CpsActivityPs) o;
            if (!other.canEqual(this)) return false;
            final java.lang.Object this$modeExerc = this.getModeExerc();
            final java.lang.Object other$modeExerc = other.getModeExerc();
            if (this$modeExerc == null ? other$modeExerc != null : !this$modeExerc.equals(other$modeExerc))
                return false;
            final java.lang.Object this$statutExerc = this.getStatutExerc();
            final java.lang.Object other$statutExerc = other.getStatutExerc();
            if (this$statutExerc == null ? other$statutExerc != null : !this$statutExerc.equals(other$statutExerc))
                return false;
            final java.lang.Object this$tablPharm = this.getTablPharm();
            final java.lang.Object other$tablPharm = other.getTablPharm();
            if (this$tablPharm == null ? other$tablPharm != null : !this$tablPharm.equals(other$tablPharm))
                return false;
            final java.lang.Object this$noLogSit = this.getNoLogSit();
            final java.lang.Object other$noLogSit = other.getNoLogSit();
            if (this$noLogSit == null ? other$noLogSit != null : !this$noLogSit.equals(other$noLogSit)) return false;
            final java.lang.Object this$structRaisSoc = this.getStructRaisSoc();
            final java.lang.Object other$structRaisSoc = other.getStructRaisSoc();
            if (this$structRaisSoc == null ? other$structRaisSoc != null : !this$structRaisSoc.equals(other$structRaisSoc))
                return false;
            final java.lang.Object this$structIdNat = this.getStructIdNat();
            final java.lang.Object other$structIdNat = other.getStructIdNat();
            if (this$structIdNat == null ? other$structIdNat != null : !this$structIdNat.equals(other$structIdNat))
                return false;
            final java.lang.Object this$structSecActRpps = this.getStructSecActRpps();
            final java.lang.Object other$structSecActRpps = other.getStructSecActRpps();
            if (this$structSecActRpps == null ? other$structSecActRpps != null : !this$structSecActRpps.equals(other$structSecActRpps))
                return false;
            final java.lang.Object this$facturationInfo = this.getFacturationInfo();
            final java.lang.Object other$facturationInfo = other.getFacturationInfo();
            // Delegates to CpsSitFacturationPs.equals, so equality here depends on all five of
            // that record's fields.
            if (this$facturationInfo == null ? other$facturationInfo != null : !this$facturationInfo.equals(other$facturationInfo))
                return false;
            return true;
        }

        protected boolean canEqual(final Object other) {
            return other instanceof CpsActivityPs;
        }

        /**
         * The last step mixes in the nested record's own hash code, or 43 when it is absent,
         * keeping the hash consistent with equals.
         */
        @Override
        public int hashCode() {
            final int PRIME = 59;
            int result = 1;
            final java.lang.Object $modeExerc = this.getModeExerc();
            result = result * PRIME + ($modeExerc == null ? 43 : $modeExerc.hashCode());
            final java.lang.Object $statutExerc = this.getStatutExerc();
            result = result * PRIME + ($statutExerc == null ? 43 : $statutExerc.hashCode());
            final java.lang.Object $tablPharm = this.getTablPharm();
            result = result * PRIME + ($tablPharm == null ? 43 : $tablPharm.hashCode());
            final java.lang.Object $noLogSit = this.getNoLogSit();
            result = result * PRIME + ($noLogSit == null ? 43 : $noLogSit.hashCode());
            final java.lang.Object $structRaisSoc = this.getStructRaisSoc();
            result = result * PRIME + ($structRaisSoc == null ? 43 : $structRaisSoc.hashCode());
            final java.lang.Object $structIdNat = this.getStructIdNat();
            result = result * PRIME + ($structIdNat == null ? 43 : $structIdNat.hashCode());
            final java.lang.Object $structSecActRpps = this.getStructSecActRpps();
            result = result * PRIME + ($structSecActRpps == null ? 43 : $structSecActRpps.hashCode());
            final java.lang.Object $facturationInfo = this.getFacturationInfo();
            result = result * PRIME + ($facturationInfo == null ? 43 : $facturationInfo.hashCode());
            return result;
        }

        /**
         * The nested record is printed through its own toString, or as "null" when absent.
         */
        @Override
        public String toString() {
            return "CpsCardInfo.CpsActivityPs(modeExerc=" + this.getModeExerc() + ", statutExerc=" + this.getStatutExerc() + ", tablPharm=" + this.getTablPharm() + ", noLogSit=" + this.getNoLogSit() + ", structRaisSoc=" + this.getStructRaisSoc() + ", structIdNat=" + this.getStructIdNat() + ", structSecActRpps=" + this.getStructSecActRpps() + ", facturationInfo=" + this.getFacturationInfo() + ")";
        }

        /**
         * Leaves facturationInfo null, so hasFacturationInfo starts out false.
         */
        public CpsActivityPs() {
        }

        /**
         * Eight positional parameters, seven of them Strings; the order must match the field
         * order.
         */
        public CpsActivityPs(final String modeExerc, final String statutExerc, final String tablPharm,
                             final String noLogSit, final String structRaisSoc, final String structIdNat,
                             final String structSecActRpps, final CpsSitFacturationPs facturationInfo) {
            this.modeExerc = modeExerc;
            this.statutExerc = statutExerc;
            this.tablPharm = tablPharm;
            this.noLogSit = noLogSit;
            this.structRaisSoc = structRaisSoc;
            this.structIdNat = structIdNat;
            this.structSecActRpps = structSecActRpps;
            this.facturationInfo = facturationInfo;
        }

        /**
         * Holds the pending values for one activity; facturationInfo stays null unless its method
         * is called.
         */
        public static class CpsActivityPsBuilder {

            private String modeExerc;

            private String statutExerc;

            private String tablPharm;

            private String noLogSit;

            private String structRaisSoc;

            private String structIdNat;

            private String structSecActRpps;

            private CpsSitFacturationPs facturationInfo;

            CpsActivityPsBuilder() {
            }

            public CpsActivityPsBuilder modeExerc(final String modeExerc) {
                this.modeExerc = modeExerc;
                return this;
            }

            public CpsActivityPsBuilder statutExerc(final String statutExerc) {
                this.statutExerc = statutExerc;
                return this;
            }

            public CpsActivityPsBuilder tablPharm(final String tablPharm) {
                this.tablPharm = tablPharm;
                return this;
            }

            public CpsActivityPsBuilder noLogSit(final String noLogSit) {
                this.noLogSit = noLogSit;
                return this;
            }

            public CpsActivityPsBuilder structRaisSoc(final String structRaisSoc) {
                this.structRaisSoc = structRaisSoc;
                return this;
            }

            public CpsActivityPsBuilder structIdNat(final String structIdNat) {
                this.structIdNat = structIdNat;
                return this;
            }

            public CpsActivityPsBuilder structSecActRpps(final String structSecActRpps) {
                this.structSecActRpps = structSecActRpps;
                return this;
            }

            /**
             * Attaches the reference without copying; later setter calls on that
             * CpsSitFacturationPs show through every activity built with it.
             */
            public CpsActivityPsBuilder facturationInfo(final CpsSitFacturationPs facturationInfo) {
                this.facturationInfo = facturationInfo;
                return this;
            }

            /**
             * A new activity per call, but the nested billing record is shared among all
             * activities built from this builder.
             */
            public CpsActivityPs build() {
                return new CpsActivityPs(this.modeExerc, this.statutExerc, this.tablPharm, this.noLogSit, this.structRaisSoc, this.structIdNat, this.structSecActRpps, this.facturationInfo);
            }

            @Override
            public String toString() {
                return "CpsCardInfo.CpsActivityPs.CpsActivityPsBuilder(modeExerc=" + this.modeExerc + ", statutExerc=" + this.statutExerc + ", tablPharm=" + this.tablPharm + ", noLogSit=" + this.noLogSit + ", structRaisSoc=" + this.structRaisSoc + ", structIdNat=" + this.structIdNat + ", structSecActRpps=" + this.structSecActRpps + ", facturationInfo=" + this.facturationInfo + ")";
            }
        }
    }

    /**
     * Five-string record nested under an activity. It has no OBJECT_NAME and no link back to its
     * activity.
     */
    public static class CpsSitFacturationPs {

        private String lienLogiqueSitPS;

        private String idFacturation;

        private String infosConventionnelles;

        private String agrements;

        private String autorisationSignature;

        /**
         * Fresh builder per call.
         */
        public static CpsSitFacturationPsBuilder builder() {
            return new CpsSitFacturationPsBuilder();
        }

        public String getLienLogiqueSitPS() {
            return lienLogiqueSitPS;
        }

        public String getIdFacturation() {
            return idFacturation;
        }

        public String getInfosConventionnelles() {
            return infosConventionnelles;
        }

        public String getAgrements() {
            return agrements;
        }

        public String getAutorisationSignature() {
            return autorisationSignature;
        }

        public void setLienLogiqueSitPS(final String lienLogiqueSitPS) {
            this.lienLogiqueSitPS = lienLogiqueSitPS;
        }

        public void setIdFacturation(final String idFacturation) {
            this.idFacturation = idFacturation;
        }

        public void setInfosConventionnelles(final String infosConventionnelles) {
            this.infosConventionnelles = infosConventionnelles;
        }

        public void setAgrements(final String agrements) {
            this.agrements = agrements;
        }

        public void setAutorisationSignature(final String autorisationSignature) {
            this.autorisationSignature = autorisationSignature;
        }

        /**
         * Compares all five strings with the null-safe pattern; the nested comparison in
         * CpsActivityPs.equals relies on this method.
         */
        @Override
        public boolean equals(final Object o) {
            if (o == this) return true;
            if (!(o instanceof CpsSitFacturationPs)) return false;
            final CpsSitFacturationPs other = (CpsSitFacturationPs) o;
            if (!other.canEqual(this)) return false;
            final java.lang.Object this$lienLogiqueSitPS = this.getLienLogiqueSitPS();
            final java.lang.Object other$lienLogiqueSitPS = other.getLienLogiqueSitPS();
            if (this$lienLogiqueSitPS == null ? other$lienLogiqueSitPS != null : !this$lienLogiqueSitPS.equals(other$lienLogiqueSitPS))
                return false;
            final java.lang.Object this$idFacturation = this.getIdFacturation();
            final java.lang.Object other$idFacturation = other.getIdFacturation();
            if (this$idFacturation == null ? other$idFacturation != null : !this$idFacturation.equals(other$idFacturation))
                return false;
            final java.lang.Object this$infosConventionnelles = this.getInfosConventionnelles();
            final java.lang.Object other$infosConventionnelles = other.getInfosConventionnelles();
            if (this$infosConventionnelles == null ? other$infosConventionnelles != null : !this$infosConventionnelles.equals(other$infosConventionnelles))
                return false;
            final java.lang.Object this$agrements = this.getAgrements();
            final java.lang.Object other$agrements = other.getAgrements();
            if (this$agrements == null ? other$agrements != null : !this$agrements.equals(other$agrements))
                return false;
            final java.lang.Object this$autorisationSignature = this.getAutorisationSignature();
            final java.lang.Object other$autorisationSignature = other.getAutorisationSignature();
            if (this$autorisationSignature == null ? other$autorisationSignature != null : !this$autorisationSignature.equals(other$autorisationSignature))
                return false;
            return true;
        }

        protected boolean canEqual(final Object other) {
            return other instanceof CpsSitFacturationPs;
        }

        /**
         * The all-null value is 1244954382, the same as an all-null CpsIdCard or CpsNamePs; see
         * CpsIdCard.hashCode.
         */
        @Override
        public int hashCode() {
            final int PRIME = 59;
            int result = 1;
            final java.lang.Object $lienLogiqueSitPS = this.getLienLogiqueSitPS();
            result = result * PRIME + ($lienLogiqueSitPS == null ? 43 : $lienLogiqueSitPS.hashCode());
            final java.lang.Object $idFacturation = this.getIdFacturation();
            result = result * PRIME + ($idFacturation == null ? 43 : $idFacturation.hashCode());
            final java.lang.Object $infosConventionnelles = this.getInfosConventionnelles();
            result = result * PRIME + ($infosConventionnelles == null ? 43 : $infosConventionnelles.hashCode());
            final java.lang.Object $agrements = this.getAgrements();
            result = result * PRIME + ($agrements == null ? 43 : $agrements.hashCode());
            final java.lang.Object $autorisationSignature = this.getAutorisationSignature();
            result = result * PRIME + ($autorisationSignature == null ? 43 : $autorisationSignature.hashCode());
            return result;
        }

        @Override
        public String toString() {
            return "CpsCardInfo.CpsSitFacturationPs(lienLogiqueSitPS=" + this.getLienLogiqueSitPS() + ", idFacturation=" + this.getIdFacturation() + ", infosConventionnelles=" + this.getInfosConventionnelles() + ", agrements=" + this.getAgrements() + ", autorisationSignature=" + this.getAutorisationSignature() + ")";
        }

        public CpsSitFacturationPs() {
        }

        /**
         * Five positional Strings in field order; the constructor does not check any of them.
         */
        public CpsSitFacturationPs(final String lienLogiqueSitPS, final String idFacturation, final String infosConventionnelles, final String agrements, final String autorisationSignature) {
            this.lienLogiqueSitPS = lienLogiqueSitPS;
            this.idFacturation = idFacturation;
            this.infosConventionnelles = infosConventionnelles;
            this.agrements = agrements;
            this.autorisationSignature = autorisationSignature;
        }

        /**
         * Collects five strings; unset ones reach the record as null.
         */
        public static class CpsSitFacturationPsBuilder {

            private String lienLogiqueSitPS;
            private String idFacturation;
            private String infosConventionnelles;
            private String agrements;
            private String autorisationSignature;

            CpsSitFacturationPsBuilder() {
            }

            public CpsSitFacturationPsBuilder lienLogiqueSitPS(final String lienLogiqueSitPS) {
                this.lienLogiqueSitPS = lienLogiqueSitPS;
                return this;
            }

            public CpsSitFacturationPsBuilder idFacturation(final String idFacturation) {
                this.idFacturation = idFacturation;
                return this;
            }

            public CpsSitFacturationPsBuilder infosConventionnelles(final String infosConventionnelles) {
                this.infosConventionnelles = infosConventionnelles;
                return this;
            }

            public CpsSitFacturationPsBuilder agrements(final String agrements) {
                this.agrements = agrements;
                return this;
            }

            public CpsSitFacturationPsBuilder autorisationSignature(final String autorisationSignature) {
                this.autorisationSignature = autorisationSignature;
                return this;
            }

            /**
             * Creates a new record per call; the builder can be reused.
             */
            public CpsSitFacturationPs build() {
                return new CpsSitFacturationPs(this.lienLogiqueSitPS, this.idFacturation, this.infosConventionnelles, this.agrements, this.autorisationSignature);
            }

            @Override
            public String toString() {
                return "CpsCardInfo.CpsSitFacturationPs.CpsSitFacturationPsBuilder(lienLogiqueSitPS=" + this.lienLogiqueSitPS + ", idFacturation=" + this.idFacturation + ", infosConventionnelles=" + this.infosConventionnelles + ", agrements=" + this.agrements + ", autorisationSignature=" + this.autorisationSignature + ")";
            }
        }
    }

    /**
     * Collects the root record's parts, letting activities be added one at a time or in bulk. It
     * freezes a copy of the list at build().
     */
    public static class CpsCardInfoBuilder {

        private CpsCardInfo.CpsIdCard idCard;
        private CpsCardInfo.CpsNamePs namePs;
        private CpsCardInfo.CpsLangPs langPs;
        private CpsCardInfo.CpsInfoPs infoPs;
        /**
         * An ArrayList rather than a List, so add and clear work. It is null until the first
         * activity is added, which build() and clearActivitiesPs both allow for.
         */
        private java.util.ArrayList<CpsActivityPs> activitiesPs;
        private int selectedActivity;

        /**
         * Package-private; code elsewhere reaches it through CpsCardInfo.builder().
         */
        CpsCardInfoBuilder() {
        }

        public CpsCardInfoBuilder idCard(final CpsCardInfo.CpsIdCard idCard) {
            this.idCard = idCard;
            return this;
        }

        public CpsCardInfoBuilder namePs(final CpsCardInfo.CpsNamePs namePs) {
            this.namePs = namePs;
            return this;
        }

        public CpsCardInfoBuilder langPs(final CpsCardInfo.CpsLangPs langPs) {
            this.langPs = langPs;
            return this;
        }

        public CpsCardInfoBuilder infoPs(final CpsCardInfo.CpsInfoPs infoPs) {
            this.infoPs = infoPs;
            return this;
        }

        /**
         * Appends one activity at the end, keeping insertion order. A null argument is accepted
         * and stored as a null element.
         */
        public CpsCardInfoBuilder activityPs(final CpsCardInfo.CpsActivityPs activityPs) {
            // Created lazily, so a builder that never receives an activity allocates no list.
            if (this.activitiesPs == null) this.activitiesPs = new java.util.ArrayList<CpsActivityPs>();
            this.activitiesPs.add(activityPs);
            return this;
        }

        /**
         * Appends every element in the collection's iteration order after anything already added.
         * It never replaces earlier entries; use clearActivitiesPs first for that.
         */
        public CpsCardInfoBuilder activitiesPs(final Collection<? extends CpsActivityPs> activitiesPs) {
            // A null collection is rejected with this message. An empty collection is fine and
            // adds nothing.
            if (activitiesPs == null)
                throw new java.lang.NullPointerException("activitiesPs cannot be null");
            if (this.activitiesPs == null) this.activitiesPs = new java.util.ArrayList<CpsActivityPs>();
            this.activitiesPs.addAll(activitiesPs);
            return this;
        }

        /**
         * Empties the list but keeps the same ArrayList. When nothing was ever added it does
         * nothing, and build() still yields an empty list.
         */
        public CpsCardInfoBuilder clearActivitiesPs() {
            if (this.activitiesPs != null) this.activitiesPs.clear();
            return this;
        }

        /**
         * Stored as given; the builder never compares it with the number of activities added.
         */
        public CpsCardInfoBuilder selectedActivity(final int selectedActivity) {
            this.selectedActivity = selectedActivity;
            return this;
        }

        /**
         * Turns the collected activities into a fixed-size, read-only list before constructing the
         * record. Calling build() again after more additions leaves earlier records unchanged.
         */
        public CpsCardInfo build() {
            java.util.List<CpsActivityPs> activitiesPs;
            // Null and zero are merged here: a builder with no activities takes the same branch as
            // one that was cleared.
            switch (this.activitiesPs == null ? 0 : this.activitiesPs.size()) {
                case 0:
                    // A shared immutable empty list, so the built record never holds null for
                    // activitiesPs.
                    activitiesPs = java.util.Collections.emptyList();
                    break;
                case 1:
                    // Worked case: after one activityPs(a) call the record gets a one-element
                    // immutable list holding a, without copying the ArrayList.
                    activitiesPs = java.util.Collections.singletonList(this.activitiesPs.get(0));
                    break;
                default:
                    // For two or more, the elements are first copied into a new ArrayList and then
                    // wrapped. For example, after activityPs(a) and activityPs(b), a later
                    // activityPs(c) on the builder still leaves the built record with [a, b].
                    activitiesPs = java.util.Collections.unmodifiableList(new java.util.ArrayList<CpsActivityPs>(this.activitiesPs));
            }

            // The nested records are passed by reference, so changing one through its setters also
            // changes the built CpsCardInfo.
            return new CpsCardInfo(idCard, namePs, langPs, infoPs, activitiesPs, selectedActivity);
        }

        /**
         * Reads the fields directly, so an activity list that was never created prints as "null"
         * rather than [].
         */
        @java.lang.Override
        public String toString() {
            return "CpsCardInfo.CpsCardInfoBuilder(idCard=" + idCard + ", namePs=" + namePs + ", langPs=" + langPs + ", infoPs=" + infoPs + ", activitiesPs=" + activitiesPs + ", selectedActivity=" + selectedActivity + ")";
        }
    }

    /**
     * Record of a single list of string codes, with a builder that collects codes one at a time or
     * in bulk.
     */
    public static class CpsLangPs {

        /**
         * Static constant from CpsObjectNames, shared by every CpsLangPs.
         */
        public static CpsObjectNames OBJECT_NAME = CpsObjectNames.CPS_LANG_PS;

        /**
         * Non-null and unmodifiable when produced by the builder; may be null or mutable when set
         * through the setter or constructor.
         */
        private List<String> codesLangues;

        public static CpsLangPsBuilder builder() {
            return new CpsLangPsBuilder();
        }

        /**
         * Returns the stored list; for builder-made records, add or remove throws
         * UnsupportedOperationException.
         */
        public List<String> getCodesLangues() {
            return codesLangues;
        }

        public void setCodesLangues(final List<String> codesLangues) {
            this.codesLangues = codesLangues;
        }

        /**
         * Two records are equal when both lists are null or hold equal strings in the same order.
         * ["fr", "en"] and ["en", "fr"] are unequal.
         */
        @Override
        public boolean equals(final Object o) {
            if (o == this) return true;
            if (!(o instanceof CpsLangPs)) return false;

            final CpsLangPs other = (CpsLangPs) o;
            if (!other.canEqual(this)) return false;
            final java.lang.Object this$codesLangues = this.getCodesLangues();
            final java.lang.Object other$codesLangues = other.getCodesLangues();
            if (this$codesLangues == null ? other$codesLangues != null : !this$codesLangues.equals(other$codesLangues))
                return false;
            return true;
        }

        protected boolean canEqual(final Object other) {
            return other instanceof CpsLangPs;
        }

        /**
         * Worked values: a null list gives 1*59+43 = 102, while an empty list, whose hash is 1,
         * gives 1*59+1 = 60. The two cases therefore also differ in hash.
         */
        @Override
        public int hashCode() {
            final int PRIME = 59;
            int result = 1;
            final java.lang.Object $codesLangues = this.getCodesLangues();
            result = result * PRIME + ($codesLangues == null ? 43 : $codesLangues.hashCode());
            return result;
        }

        @Override
        public String toString() {
            return "CpsCardInfo.CpsLangPs(codesLangues=" + this.getCodesLangues() + ")";
        }

        public CpsLangPs() {
        }

        /**
         * Stores the list as given without copying or wrapping.
         */
        public CpsLangPs(final List<String> codesLangues) {
            this.codesLangues = codesLangues;
        }

        /**
         * Same collecting pattern as CpsCardInfoBuilder: a lazily created ArrayList that build()
         * freezes into an immutable copy.
         */
        public static class CpsLangPsBuilder {

            private java.util.ArrayList<String> codesLangues;

            CpsLangPsBuilder() {
            }

            /**
             * Appends a single code, creating the list on first use; a null code is stored as a
             * null element.
             */
            public CpsLangPsBuilder codesLangue(final String codesLangue) {
                if (this.codesLangues == null) this.codesLangues = new java.util.ArrayList<String>();
                this.codesLangues.add(codesLangue);
                return this;
            }

            /**
             * Appends all codes in iteration order after any already added; a null collection
             * throws, while an empty one adds nothing.
             */
            public CpsLangPsBuilder codesLangues(final Collection<? extends String> codesLangues) {
                if (codesLangues == null)
                    throw new java.lang.NullPointerException("codesLangues cannot be null");
                if (this.codesLangues == null) this.codesLangues = new java.util.ArrayList<String>();
                this.codesLangues.addAll(codesLangues);
                return this;
            }

            /**
             * Empties the pending list without discarding it; does nothing when no code was ever
             * added.
             */
            public CpsLangPsBuilder clearCodesLangues() {
                if (this.codesLangues != null) this.codesLangues.clear();
                return this;
            }

            /**
             * Returns a record whose list is never null: empty, a single-element immutable list,
             * or an unmodifiable copy of two or more codes.
             */
            public CpsLangPs build() {
                java.util.List<String> codesLangues;
                // Null and empty both map to case 0, so building with no codes yields an empty
                // list rather than null.
                switch (this.codesLangues == null ? 0 : this.codesLangues.size()) {
                    case 0:
                        codesLangues = java.util.Collections.emptyList();
                        break;
                    case 1:
                        codesLangues = java.util.Collections.singletonList(this.codesLangues.get(0));
                        break;
                    default:
                        codesLangues = java.util.Collections.unmodifiableList(new java.util.ArrayList<String>(this.codesLangues));
                }
                // Because the list was copied or wrapped above, later calls to this builder do not
                // reach the returned record.
                return new CpsLangPs(codesLangues);
            }

            /**
             * Prints the raw pending list, which is "null" until the first code is added.
             */
            @java.lang.Override
            public String toString() {
                return "CpsCardInfo.CpsLangPs.CpsLangPsBuilder(codesLangues=" + codesLangues + ")";
            }
        }
    }
}
