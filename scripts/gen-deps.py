#!/usr/bin/env python3
"""gen-deps.py deps.in pom.xml: flatten the dependency graph Gradle-style (highest wins, Gradle-pom
constraints align families) and write it between the GENERATED-DEPS markers of pom.xml."""
import os, re, sys, urllib.request, urllib.error, xml.etree.ElementTree as ET
from concurrent.futures import ThreadPoolExecutor

REPO = os.environ.get("GEN_DEPS_REPO", "https://repo.maven.apache.org/maven2")
CACHE = os.path.expanduser("~/.cache/gen-deps")

def fetch(path):
    f = os.path.join(CACHE, path.replace("/", "_"))
    if os.path.exists(f):
        with open(f, "rb") as fh:
            d = fh.read()
        return d or None
    try:
        d = urllib.request.urlopen(REPO + "/" + path, timeout=60).read()
    except urllib.error.HTTPError as e:
        if e.code != 404: raise
        d = b""
    os.makedirs(CACHE, exist_ok=True)
    with open(f, "wb") as fh: fh.write(d)
    return d or None

def exists(g, a, v, ext):
    f = os.path.join(CACHE, f"{g}_{a}_{v}.{ext}.exists")
    if not os.path.exists(f):
        req = urllib.request.Request(f"{REPO}/{g.replace('.', '/')}/{a}/{v}/{a}-{v}.{ext}", method="HEAD")
        try: ok = urllib.request.urlopen(req, timeout=60).status == 200
        except urllib.error.HTTPError: ok = False
        os.makedirs(CACHE, exist_ok=True)
        with open(f, "w") as fh: fh.write("1" if ok else "0")
    return open(f).read() == "1"

def vkey(v):
    out = []
    for p in re.findall(r"\d+|[A-Za-z]+", v):
        if p.isdigit(): out.append((2, int(p), ""))
        else:
            q = p.lower()
            rank = {"dev": -1, "alpha": 0, "a": 0, "beta": 1, "b": 1, "milestone": 2, "m": 2, "rc": 3, "cr": 3}
            out.append((0, rank.get(q, 4), q) if q in rank else (1, 0, q))
    return out + [(1, 5, "")]

def vmax(a, b): return a if b is None or vkey(a) >= vkey(b) else b

def clean_range(v):
    v = v.strip()
    if v and v[0] in "[(":
        v = v[1:].split(",")[0].strip(" )]") or v[1:].split(",")[1].strip(" )]")
    return v

def strip_ns(e):
    for x in e.iter(): x.tag = x.tag.split("}")[-1]
    return e

POMS = {}
def pom(g, a, v):
    k = (g, a, v)
    if k in POMS: return POMS[k]
    d = fetch(f"{g.replace('.', '/')}/{a}/{v}/{a}-{v}.pom")
    if d is None: raise SystemExit(f"no pom for {g}:{a}:{v}")
    root = strip_ns(ET.fromstring(d))
    props = {"project.version": v, "version": v, "project.groupId": g, "pom.version": v}
    mgmt = {}
    par = root.find("parent")
    if par is not None:
        pp = pom(par.findtext("groupId"), par.findtext("artifactId"), par.findtext("version"))
        props.update(pp["props"]); mgmt.update(pp["mgmt"])
        props["project.parent.version"] = par.findtext("version")
    for p in root.findall("properties/*"): props[p.tag] = (p.text or "").strip()
    sub = lambda s: re.sub(r"\$\{([^}]+)\}", lambda m: props.get(m.group(1), m.group(0)), (s or "").strip())
    gradle = b"published-with-gradle-metadata" in d
    cons = {}
    for dep in root.findall("dependencyManagement/dependencies/dependency"):
        dg, da, dv = sub(dep.findtext("groupId")), sub(dep.findtext("artifactId")), sub(dep.findtext("version"))
        if dep.findtext("scope") == "import" or not dv: continue
        mgmt[(dg, da)] = clean_range(dv)
        if gradle: cons[(dg, da)] = clean_range(dv)
    deps = []
    for dep in root.findall("dependencies/dependency"):
        if (dep.findtext("scope") or "compile") not in ("compile", "runtime") or dep.findtext("optional") == "true":
            continue
        dg, da = sub(dep.findtext("groupId")), sub(dep.findtext("artifactId"))
        dv = clean_range(sub(dep.findtext("version"))) or mgmt.get((dg, da))
        if dv: deps.append((dg, da, dv))
    POMS[k] = r = {"props": props, "mgmt": mgmt, "deps": deps, "cons": cons,
                   "packaging": (root.findtext("packaging") or "jar").strip()}
    return r

def family(g, a):
    if g == "org.jetbrains.kotlin" and a.startswith("kotlin-stdlib"): return "kotlin-stdlib"
    if g == "org.jetbrains.kotlinx" and a.startswith("kotlinx-coroutines-"): return "coroutines"
    return None

def main(depsin, pomxml):
    direct = [l.split(":") for l in open(depsin).read().split() if l and not l.startswith("#")]
    sel = {(g, a): v for g, a, v in direct}
    pool = ThreadPoolExecutor(16)
    while True:
        before = dict(sel)
        seen, todo, reqs = set(), [(g, a) for g, a, _ in direct], {}
        while todo:
            list(pool.map(lambda k: pom(*k, sel[k]), todo))
            nxt = []
            for k in todo:
                if k in seen: continue
                seen.add(k)
                p = pom(*k, sel[k])
                for dg, da, dv in p["deps"]:
                    reqs[(dg, da)] = vmax(dv, reqs.get((dg, da)))
                    sel[(dg, da)] = vmax(dv, sel.get((dg, da)))
                    nxt.append((dg, da))
                for ck, cv in p["cons"].items():
                    reqs.setdefault(("#c",) + ck, cv)
                    reqs[("#c",) + ck] = vmax(cv, reqs[("#c",) + ck])
            todo = [k for k in nxt if k not in seen]
        new = dict(sel)
        for k in seen:
            c = reqs.get(("#c",) + k)
            if c: new[k] = vmax(c, new[k])
        fams = {}
        for k in seen:
            f = family(*k)
            if f: fams[f] = vmax(new[k], fams.get(f))
        for k in seen:
            f = family(*k)
            if f and new[k] != fams[f] and fetch(f"{k[0].replace('.', '/')}/{k[1]}/{fams[f]}/{k[1]}-{fams[f]}.pom"):
                new[k] = fams[f]
        if new == before: break
        sel = new
    out = []
    def typ(k):
        g, a = k; v = sel[k]; p = pom(g, a, v)
        if p["packaging"] == "pom": return None
        if any(dg == g and da in (a + "-android", a + "-jvm") for dg, da, _ in p["deps"]): return None
        for ext in (["aar", "jar"] if p["packaging"] == "aar" else ["jar", "aar"]):
            if exists(g, a, v, ext): return ext
        return None
    types = dict(zip(sorted(seen), pool.map(typ, sorted(seen))))
    for (g, a), t in types.items():
        if t:
            out.append(f"    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{sel[(g, a)]}</version>"
                       + (f"<type>{t}</type>" if t != "jar" else "")
                       + "<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>")
    text = open(pomxml).read()
    text = re.sub(r"(<!-- GENERATED-DEPS START -->\n).*?(\s*<!-- GENERATED-DEPS END -->)",
                  lambda m: m.group(1) + "\n".join(out) + m.group(2), text, flags=re.S)
    open(pomxml, "w").write(text)
    print(f"{len(out)} dependencies written to {pomxml}")

if __name__ == "__main__":
    main(*(sys.argv[1:3] if len(sys.argv) > 2 else ["deps.in", "pom.xml"]))
